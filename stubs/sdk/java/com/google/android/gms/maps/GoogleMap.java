// Stand-in for Google Play services maps (not served by any registry): keeps markers, map type
// and listeners in memory so the app's map code runs. Nothing is drawn and the camera does not
// move. A test reads the markers and the shown info window and taps a marker with
// performMarkerClick.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        if (marker.getPosition() == null)
            throw new IllegalArgumentException("no position in marker options");
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    // ---- for tests: what the map holds, and a tap on a marker ----

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /**
     * The view the info window adapter gives for the marker whose info window is shown
     * (getInfoWindow, else getInfoContents), or null when none is shown or no adapter is set.
     */
    public View getInfoWindowView() {
        if (infoWindowAdapter == null)
            return null;
        for (Marker m : markers) {
            if (m.isInfoWindowShown()) {
                View v = infoWindowAdapter.getInfoWindow(m);
                return v != null ? v : infoWindowAdapter.getInfoContents(m);
            }
        }
        return null;
    }

    /**
     * Taps a marker: the click listener runs first; unless it returns true, the map does its
     * default handling, showing the marker's info window.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker))
            throw new IllegalArgumentException("marker is not on this map");
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed)
            marker.showInfoWindow();
        return consumed;
    }
}
