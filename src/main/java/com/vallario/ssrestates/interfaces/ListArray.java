/*
 * Callback contract passing an implementer an id, a status string and a boolean flag.
 */
package com.vallario.ssrestates.interfaces;

public interface ListArray {
    void ListArray(String Id, String Status, boolean b);
}
