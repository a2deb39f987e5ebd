/*
 * Callback contract passing an implementer a district's id and its name.
 */
package com.vallario.ssrestates.interfaces;

public interface DistrcitsArray {
    void DistrictsArray(String Id, String DistrictName);
}
