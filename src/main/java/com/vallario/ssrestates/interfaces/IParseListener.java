/*
 * Volley result callback: a response string or a VolleyError, each tagged with its request id.
 */
package com.vallario.ssrestates.interfaces;

import com.android.volley.VolleyError;

public interface IParseListener {
    void SuccessResponse(String Response, int RequestId);

    void ErrorResponse(VolleyError Response, int RequestId);
}
