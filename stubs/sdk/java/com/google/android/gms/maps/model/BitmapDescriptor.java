// Stand-in for Google Play services maps (not served by any registry): a marker icon; nothing is
// drawn, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
