/*
 * Stand-in for Google Maps' MapView (the map renderer can't run here): a plain view that lists the
 * map's markers as lines of text ("title - snippet").
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final LinearLayout markers;
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        addView(markers);
    }

    /**
     * These lifecycle calls do nothing here, while the real MapView needs them to create, run and
     * free its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void showMarker(Marker marker) {
        TextView line = new TextView(getContext());
        line.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + " - " + marker.getSnippet());
        markers.addView(line);
    }

    void clearMarkers() {
        markers.removeAllViews();
    }
}
