/*
 * Callback contract handing an implementer the EditText that holds a category name.
 */
package com.vallario.ssrestates.interfaces;

import android.widget.EditText;

public interface CategoryList {
    void CategoryList(EditText categoryName);
}
