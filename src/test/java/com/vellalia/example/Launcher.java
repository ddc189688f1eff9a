/*
 * Runs one short play session of the example game end to end, printing logs and results to
 * standard output instead of asserting.
 */
package com.vellalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.vellalia.ad.SPUtil;
import com.vellalia.adserver.AdServer;
import com.vellalia.sdk.QdSdk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the ad-server stand-in and the example game under Robolectric, then plays a short session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // ShadowLog.stream echoes android.util.Log output to the console; it is reset at the end.
        ShadowLog.stream = System.out;
        AdServer.start();
        // Granting the phone-state permission first lets tracking start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        // Waits up to about five seconds for the config to arrive from the worker thread.
        for (int i = 0; i < 100 && SPUtil.getStringSP(game.get(), "videos").isEmpty(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        // Seven seconds of looper time let the video preload run before the show.
        idle(7);
        QdSdk sdk = QdSdk.getInstance();
        sdk.showVideoAd("VIDEO_AD_1");
        sdk.showBanner("BANNER_1");
        sdk.showFullScreenVideoAd("FULL_1");
        sdk.sendEvent("level_1", "start");
        idle(1);
        sdk.closeBanner();
        game.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        System.out.println("game finishing: " + game.get().isFinishing() + ", ad server logs: " + AdServer.LOGS);
        game.pause().stop().destroy();
        ShadowLog.stream = null;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
