/*
 * The calls MobAd makes on a rewarded-video SDK: start it with one posId, preload by code, and
 * show with a callback.
 */
package com.vellalia.ad;

import android.app.Activity;

/**
 * A rewarded-video SDK as MobAd drives it.
 */
public interface VideoMobAdInf {

    void init(Activity activity, String posId);

    void loadVideoAd(String adId);

    void showVideoAd(String posId, String adId, MixedAdCallback adCallback);

    void onPause();

    void onResume();

    void onExit();

    boolean canPlay();
}
