// Stand-in for Google Maps (play-services-maps), which is served only for androidx: see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
