// Stand-in for Google Play services (not served by any registry): an API a GoogleApiClient is
// built with; it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}
