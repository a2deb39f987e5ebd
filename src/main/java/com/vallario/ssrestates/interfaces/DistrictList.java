/*
 * Callback contract handing an implementer the EditText that holds a district name.
 */
package com.vallario.ssrestates.interfaces;

import android.widget.EditText;

public interface DistrictList {
    void DistrictList(EditText DistrictName);
}
