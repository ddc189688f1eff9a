/* Stand-in for the CSJ ad SDK (an ad service, not rebuilt): a full-screen video. Showing it
 * plays its events on the main looper: show, close. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Close follows show at once; in CSJ the user closes it.
        TTAdNative.MAIN.post(() -> {
            mListener.onAdShow();
            mListener.onAdClose();
        });
    }
}
