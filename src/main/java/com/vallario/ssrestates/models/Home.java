/*
 * Plain data holder with public string fields for id, name, image, status and creation time, all
 * set by the constructor.
 */
package com.vallario.ssrestates.models;

public class Home {
    public String id, name, image, status, createdOn;

    public Home(String id, String name, String image, String status, String createdOn) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.status = status;
        this.createdOn = createdOn;
    }
}
