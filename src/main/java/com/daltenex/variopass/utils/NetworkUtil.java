/*
 * Reports only whether any network is active and does not tell one kind of connection from
 * another.
 */
package com.daltenex.variopass.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;

    /** TYPE_NOT_CONNECTED without an active network, any other value with one. */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null result counts even while that network is still connecting.
        if (cm.getActiveNetworkInfo() != null) {
            return 1;
        }
        return TYPE_NOT_CONNECTED;
    }
}
