// Stand-in for Google Play services maps (not served by any registry): a camera move, made by
// CameraUpdateFactory; the stand-in's map does not move.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
