/*
 * Runtime permission helpers built on the support library's ActivityCompat and ContextCompat.
 * Static methods check whether call-phone, read-phone-state or any given permissions are granted,
 * and request call-phone or read-phone-state under fixed request codes. The grant outcome of a
 * request arrives later in the activity's onRequestPermissionsResult, where these codes tell the
 * requests apart.
 */
package com.vallario.ssrestates.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class MarshmellowPermissions {

    /**
     * Request codes passed to requestPermissions; each value is distinct so a result handler can
     * match the reply to its request.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 0x3;
    public static final int RECORD_PERMISSION_REQUEST_CODE = 0x1;
    private static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0x5;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 0x2;
    public static final int REQUEST_READ_PHONE_STATE = 0x4;
    /**
     * Set by the constructor; the static helpers take their own Context or Activity instead of
     * this field.
     */
    Activity activity;

    public MarshmellowPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false at the first permission not granted; returns true when all are granted, below
     * API 23 where grants happen at install, when context or the array is null, or when the array
     * is empty.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only reads the current grant state; it never prompts the user.
     */
    public static boolean checkPermissionForCallPhone(Context context) {
        int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ActivityCompat extends ContextCompat, so this is the same grant check used for call-phone.
     */
    public static boolean checkPermissionForReadPhoneState(Activity context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the system says a rationale is due, only a long toast is shown and no request is sent;
     * otherwise the dialog is requested under REQUEST_READ_PHONE_STATE.
     */
    public static void requestPermissionForReadPhoneState(Activity context) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)) {
            Toast.makeText(context, "Microphone permission needed for read phone state. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Requests the grant whether or not a rationale is due, since a user who denied it once is
     * asked again.
     */
    public static void requestPermissionForCallPhone(Activity context) {

        // Both branches send the same request under the private call-phone code, whose reply comes
        // back asynchronously to the activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST_CODE);
        }
    }
}
