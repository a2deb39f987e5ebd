/*
 * Callback contract: an implementer receives a category's id and its name.
 */
package com.vallario.ssrestates.interfaces;

public interface CategoryInterface {
    void CategoryInterface(String Id, String CategoryName);
}
