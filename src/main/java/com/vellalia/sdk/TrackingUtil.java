/*
 * Starts the Tracking SDK with the given app key and channel for the application.
 */
package com.vellalia.sdk;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;

/**
 * Starts the tracking SDK.
 */
public class TrackingUtil {

    public static void initTrackingSDK(Application application, String appKey, String channel) {
        Tracking.initWithKeyAndChannelId(application, appKey, channel);
    }
}
