/*
 * Plain data holder for a district record: its id, state, district name and creation date, all
 * public strings.
 */
package com.vallario.ssrestates.models;

public class Districts {
    public String id, state, district, createdOn;

    public Districts(String id, String state, String district, String createdOn) {
        this.id = id;
        this.state = state;
        this.district = district;
        this.createdOn = createdOn;
    }
}
