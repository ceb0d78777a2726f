/*
 * Stand-in for Google Maps' GoogleMap (the renderer can't run here): each marker is shown by the
 * MapView as one line of text, in the order it was added.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final MapView mapView;
    private LatLng cameraTarget;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getTitle(), options.getSnippet());
        mapView.showMarker(marker);
        return marker;
    }

    public void clear() {
        mapView.clearMarkers();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }
}
