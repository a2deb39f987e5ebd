package com.vallario.ssrestates.utils;

import android.content.Context;
import android.net.Uri;

public class FileUtils {

    /**
     * The file path behind a picked image's Uri: its own path for a file Uri, else the one the
     * gallery holds for it.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return StaticUtils.getPath(context, uri);
    }
}
