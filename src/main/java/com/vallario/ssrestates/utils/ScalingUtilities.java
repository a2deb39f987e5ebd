package com.vallario.ssrestates.utils;

public class ScalingUtilities {

    /**
     * How a picture is fitted to a new size; CROP fills it and cuts off the overhang.
     */
    public enum ScalingLogic {
        CROP
    }
}
