// Stand-in for Google App Indexing (not served by any registry): starting and ending an
// indexed action; the stand-in's do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
