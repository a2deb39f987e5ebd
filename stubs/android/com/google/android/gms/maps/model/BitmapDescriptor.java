// Stand-in for Google Maps (play-services-maps), which is served only for androidx: see README.
package com.google.android.gms.maps.model;

/**
 * A marker's icon; the stand-in draws none.
 */
public class BitmapDescriptor {
}
