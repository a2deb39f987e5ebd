/*
 * Plain data holder for one listed item: category and district ids, contact details, business name
 * and address, up to five image strings, description, coordinates kept as strings, status and
 * creation time.
 */
package com.vallario.ssrestates.models;

public class HomeItemItems {
    public String catId, distId, itemName, phone, email, businessName, businessAddress, businessImage,
           description, latitude, longitude,businessImage1,businessImage2,businessImage3,businessImage4, status, createdOn;

    /**
     * Parameter order differs from field order: the four extra images come right after
     * businessImage and before description, so positional callers must follow this signature, not
     * the field list; every argument is a String, so swapped values still compile.
     */
    public HomeItemItems(String catId, String distId, String itemName, String phone, String email, String businessName, String businessAddress, String businessImage, String businessImage1,String businessImage2,String businessImage3,String businessImage4,
                         String description, String latitude, String longitude, String status, String createdOn) {
        this.catId = catId;
        this.distId = distId;
        this.itemName = itemName;
        this.phone = phone;
        this.email = email;
        this.businessName = businessName;
        this.businessAddress = businessAddress;
        this.businessImage = businessImage;
        this.businessImage1 = businessImage1;
        this.businessImage2 = businessImage2;
        this.businessImage3 = businessImage3;
        this.businessImage4 = businessImage4;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.createdOn = createdOn;
    }
}
