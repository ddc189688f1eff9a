/*
 * Starts the CSJ SDK with the config's appId and keeps one shared TTAdNative that loads every
 * banner and full-screen ad, so init has to run before either show call. Each ad is loaded on
 * request and shown as soon as it arrives. When CSJ reports it shown, the game's code, not the
 * posId, is logged to the ad server with status AD_LOG_STATUS_SHOW. Only one banner is tracked in
 * mBannerView, which closeBanner removes.
 */
package com.vellalia.ad.csj;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellalia.ad.MobAd;

import java.util.List;

/**
 * Starts the CSJ SDK and shows its banner and full-screen video ads.
 */
public class CSJMobAd {

    public static String TAG = "CSJMobAd";
    public static String SDK = "csj";

    /**
     * Static, so the loader created by the latest init is shared by every caller.
     */
    public static TTAdNative mTTAdNative;
    public static boolean isInit;

    private static CSJMobAd instance;

    private Activity mActivity;
    private View mBannerView;

    /**
     * Returns the one shared instance, created on the first call.
     */
    public static CSJMobAd getInstance() {
        if (instance == null) {
            synchronized (CSJMobAd.class) {
                instance = new CSJMobAd();
            }
        }
        return instance;
    }

    public void init(Activity activity, String appId) {
        mActivity = activity;
        // The SDK is started before its ad manager hands out the loader.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(appId).build());
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        isInit = true;
        System.out.println("========CSJ init appId=" + appId);
    }

    /**
     * Shows a banner at the bottom of the activity, in place of the one shown before.
     */
    public void showBanner(String posId, final String adId) {
        // Removing the previous banner first keeps repeated calls from stacking banners.
        closeBanner();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        // The request asks for one ad with an accepted express size of 600 by 90, so only the
        // first ad of the answer is used.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                System.out.println("========CSJ banner code" + code + "msg=" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdShow(View view, int type) {
                        MobAd.log(SDK, adId, MobAd.AD_LOG_STATUS_SHOW);
                        System.out.println("========CSJ banner show");
                    }
                });
                mBannerView = ad.getExpressAdView();
                // The view is added over the activity content, full width and only as tall as it
                // needs, pinned to the bottom; MobAdTest sees it as one child of
                // android.R.id.content.
                mActivity.addContentView(mBannerView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                // Rendering happens after the view is in the layout; the show event, and so the
                // log, comes through the listener set above.
                ad.render();
            }
        });
    }

    public void closeBanner() {
        // Nulling the field after removal makes a second close do nothing.
        if (mBannerView != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            mBannerView = null;
        }
    }

    public void showFullScreenVideoAd(String posId, final String adId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                System.out.println("========CSJ fullscreen code" + code + "msg=" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobAd.log(SDK, adId, MobAd.AD_LOG_STATUS_SHOW);
                        System.out.println("========CSJ fullscreen show");
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("========CSJ fullscreen close");
                    }
                });
                // The video is shown the moment it loads, so full-screen ads have no preload step.
                ad.showFullScreenVideoAd(mActivity);
            }
        });
    }
}
