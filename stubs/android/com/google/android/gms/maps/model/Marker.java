/* Stand-in for Google Maps' Marker. */
package com.google.android.gms.maps.model;

/**
 * Holds only a title and snippet, with a public constructor, unlike Google Maps' Marker, which
 * comes from GoogleMap.addMarker and also reports its position.
 */
public final class Marker {
    private final String title;
    private final String snippet;

    public Marker(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
