/*
 * Callback contract handing an implementer an EditText and an integer position.
 */
package com.vallario.ssrestates.interfaces;

import android.widget.EditText;

public interface SelectedImage {
    void SelectedImage(EditText IMage, int Position);
}
