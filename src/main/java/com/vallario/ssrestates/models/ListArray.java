/*
 * Id and name pair; the constructor stores its status argument in the name field.
 */
package com.vallario.ssrestates.models;

public class ListArray {
    public ListArray(String id, String status) {
        this.id = id;
        this.name = status;
    }

    public String id, name;
}
