/* Stand-in for the CSJ ad SDK (an ad service, not rebuilt): its entry point. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        if (config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("CSJ app id missing");
        }
        sAdManager = new TTAdManager();
    }

    /** Null until init. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
