package com.daltenex.variopass;

import com.facebook.FacebookSdk;

import java.util.concurrent.Executor;

/** The real application, but the Facebook SDK's background work (which asks Facebook's servers) never runs. */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        super.onCreate();
    }
}
