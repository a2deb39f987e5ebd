/*
 * Plain data holder pairing a slide id with its image string.
 */
package com.vallario.ssrestates.models;

public class Slider {
    public String slideId,slideImage;

    public Slider(String slideId, String slideImage) {
        this.slideId = slideId;
        this.slideImage = slideImage;
    }
}
