// Stand-in for Google Maps (play-services-maps), which is served only for androidx: see README.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout view;
    private final TextView camera;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(LinearLayout view) {
        this.view = view;
        camera = new TextView(view.getContext());
        camera.setText("Map stand-in");
        view.addView(camera);
    }

    public void moveCamera(CameraUpdate update) {
        camera.setText("Map stand-in, camera at " + update);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView line = new TextView(view.getContext());
        line.setText("Marker: " + marker);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // The listener's boolean answer is ignored here, while Google Maps runs its
                    // default marker behaviour (moving the camera, showing the info window) when
                    // the listener returns false.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(line);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
