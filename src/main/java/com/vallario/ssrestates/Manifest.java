/*
 * Holds string constants naming two custom permissions, grouped in a nested permission class for
 * lookup by name.
 */
package com.vallario.ssrestates;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.vallario.ssrestates.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.vallario.ssrestates.permission.C2D_MESSAGE";
    }
}
