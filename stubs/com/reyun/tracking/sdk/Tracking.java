/* Stand-in for the tracking SDK (not served by any registry): logs its start. */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        // Logs only; real SDK reports.
        Log.i("Tracking", "started appKey=" + appKey + " channel=" + channelId);
    }
}
