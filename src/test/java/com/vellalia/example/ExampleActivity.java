/*
 * Shows how a game wires its activity to the channel layer. In onCreate it hands over the
 * activity, the ad layer and the rewarded-video callback, in the same order MobAdTest uses. It
 * then forwards each lifecycle call and routes back presses to the exit dialog.
 */
package com.vellalia.example;

import android.app.Activity;
import android.os.Bundle;

import com.vellalia.ad.MixedAdCallback;
import com.vellalia.ad.MobAd;
import com.vellalia.sdk.QdSdk;

/**
 * A game's Activity: what a game hands to the channel layer.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QdSdk.getInstance().onCreate(this);
        QdSdk.getInstance().setMobad(new MobAd());
        QdSdk.getInstance().setRewardVideoCallback(new MixedAdCallback() {
            @Override
            public void videoLoad() {
                System.out.println("game: video loaded");
            }

            @Override
            public void videoStart() {
                System.out.println("game: video started");
            }

            @Override
            public void videoClick() {
                System.out.println("game: video clicked");
            }

            @Override
            public void videoComplete() {
                System.out.println("game: video complete, reward the player");
            }

            @Override
            public void videoError(String msg) {
                System.out.println("game: video error " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        QdSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QdSdk.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QdSdk.getInstance().onDestory();
    }

    @Override
    public void onBackPressed() {
        // The default finish is replaced by the exit dialog; QdSdkTest shows its positive button
        // finishing the activity even with a null callback.
        QdSdk.getInstance().onExit(null);
    }
}
