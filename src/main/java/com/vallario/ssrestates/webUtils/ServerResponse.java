package com.vallario.ssrestates.webUtils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallario.ssrestates.interfaces.IParseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to a web service; the answer's text or the error comes back to the listener on the
 * main thread, tagged with the caller's request code.
 */
public class ServerResponse {

    /**
     * One queue for the whole app, so its network threads are started once.
     */
    private static RequestQueue requestQueue;

    public void serviceRequest(Context context, String url, final HashMap<String, String> params,
                               final IParseListener listener, final int requestCode) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.SuccessResponse(response, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.ErrorResponse(error, requestCode);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
