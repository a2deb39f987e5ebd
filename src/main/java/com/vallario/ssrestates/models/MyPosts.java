/*
 * Plain data holder for a posted item: category name, district and item ids, item name, status,
 * contact details, business fields, description, amount and payment status, all public strings.
 */
package com.vallario.ssrestates.models;

public class MyPosts {
    public String catName, distId, itemId, itemName, status, phoneNo,
            email, businessName, bAddress, bImage, description, amount, paymentStatus;

    /**
     * All thirteen arguments are Strings stored as given, so a swapped pair compiles without any
     * error.
     */
    public MyPosts(String catName, String distId, String itemId, String itemName, String status, String phoneNo, String email, String businessName, String bAddress, String bImage, String description, String amount, String paymentStatus) {
        this.catName = catName;
        this.distId = distId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.status = status;
        this.phoneNo = phoneNo;
        this.email = email;
        this.businessName = businessName;
        this.bAddress = bAddress;
        this.bImage = bImage;
        this.description = description;
        this.amount = amount;
        this.paymentStatus = paymentStatus;
    }
}
