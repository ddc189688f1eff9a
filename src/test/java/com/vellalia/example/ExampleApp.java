/*
 * Starts the channel layer once per process, so the config is read before any activity starts.
 */
package com.vellalia.example;

import android.app.Application;

import com.vellalia.sdk.QdSdk;

/**
 * A game's Application: starts the channel layer.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QdSdk.getInstance().init(this);
    }
}
