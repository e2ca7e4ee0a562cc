// Stand-in for Google Cloud Messaging (not served by any registry): a Service that hands the
// extras of the Intent it is started with to onMessageReceived, as a delivered message. Starting
// it with extras "from" plus the message data stands in for a push.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Called with the sender and the message data ("from" taken out). Runs on the main thread. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            Bundle data = new Bundle(extras);
            data.remove("from");
            onMessageReceived(intent.getStringExtra("from"), data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
