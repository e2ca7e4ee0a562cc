// Stand-in for Google Play services (not served by any registry): the result code of the
// Play services check.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
