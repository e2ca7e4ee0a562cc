// Stand-in for Google Play services maps (not served by any registry): a marker on a GoogleMap,
// kept in memory. At most one marker of a map shows its info window at a time.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private final String snippet;
    private boolean infoWindowShown;

    /** Made by {@link GoogleMap#addMarker(MarkerOptions)}. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    /** Shows this marker's info window and closes the one shown before. No effect once removed. */
    public void showInfoWindow() {
        if (!map.getMarkers().contains(this))
            return;
        for (Marker m : map.getMarkers())
            m.infoWindowShown = false;
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && map.getMarkers().contains(this);
    }
}
