/* Stand-in for the CSJ ad SDK (an ad service, not rebuilt): a banner, a plain orange View. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdShow(View view, int type);
    }

    private final View mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context) {
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(255, 140, 0));
        mView.setMinimumHeight(90);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public View getExpressAdView() {
        return mView;
    }

    public void render() {
        // onAdShow is posted at once with type 1; CSJ render can fail instead.
        TTAdNative.MAIN.post(() -> mListener.onAdShow(mView, 1));
    }
}
