/*
 * Drives the channel's ad calls end to end under Robolectric against a local ad server, recording
 * each rewarded-video event by name. setUp waits for the config because it is fetched on a worker
 * thread. The tests then advance the paused main looper's clock with idle to reach timed steps
 * such as the preload and the retry. They use await when an answer has to cross threads, as the
 * show logs sent to the ad server do.
 */
package com.vellalia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vellalia.ad.csj.CSJVMobAd;
import com.vellalia.adserver.AdServer;
import com.vellalia.sdk.QdSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobAdTest {

    private final QdSdk sdk = QdSdk.getInstance();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // LOGS is static, so entries from earlier tests are cleared.
        AdServer.LOGS.clear();
        sdk.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onCreate(activity);
        sdk.setRewardVideoCallback(new MixedAdCallback() {
            public void videoLoad() {
                events.add("videoLoad");
            }

            public void videoStart() {
                events.add("videoStart");
            }

            public void videoClick() {
                events.add("videoClick");
            }

            public void videoComplete() {
                events.add("videoComplete");
            }

            public void videoError(String msg) {
                events.add("videoError");
            }
        });
        sdk.setMobad(new MobAd());
        // The videos entry in preferences is written by MobAd.start, so its presence marks the
        // config as loaded.
        await(() -> !SPUtil.getStringSP(activity, "videos").isEmpty());
    }

    @Test
    public void setMobadPreloadsEachVideoAfterSixSeconds() {
        assertTrue(SPUtil.getStringSP(activity, "videos").contains("\"VIDEO_AD_2\":{\"posId\":\"945000004\"}"));
        // After five seconds nothing is preloaded yet; by seven seconds both codes are, each
        // firing one videoLoad, so the preload starts between the two.
        idle(5);
        assertTrue(CSJVMobAd.getInstance().videoLoad.isEmpty());
        events.clear();
        idle(2);
        assertEquals(Boolean.TRUE, CSJVMobAd.getInstance().videoLoad.get("VIDEO_AD_1"));
        assertEquals(Boolean.TRUE, CSJVMobAd.getInstance().videoLoad.get("VIDEO_AD_2"));
        assertEquals(Arrays.asList("videoLoad", "videoLoad"), events);
    }

    @Test
    public void showVideoAdShowsReadyAdOnceThenLoadsAnother() {
        idle(7);
        events.clear();
        sdk.showVideoAd("VIDEO_AD_1");
        idle(1);
        assertEquals(Arrays.asList("videoStart", "videoComplete"), events);
        // The show log travels on a worker thread, hence await rather than a plain assert.
        await(() -> AdServer.LOGS.contains("sdk=csj&adId=VIDEO_AD_1&status=1"));

        events.clear();
        sdk.showVideoAd("VIDEO_AD_1");
        idle(1);
        // A second show of the same code gives only videoLoad, so a shown ad is used once and
        // another is loaded in its place.
        assertEquals(Arrays.asList("videoLoad"), events);
    }

    @Test
    public void bannerShownAtTheBottomThenClosed() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        sdk.showBanner("BANNER_1");
        idle(1);
        // The banner is the only child added to the content frame, and closing it removes it.
        assertEquals(1, content.getChildCount());
        await(() -> AdServer.LOGS.contains("sdk=csj&adId=BANNER_1&status=1"));
        sdk.closeBanner();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void fullScreenVideoShown() {
        sdk.showFullScreenVideoAd("FULL_1");
        idle(1);
        await(() -> AdServer.LOGS.contains("sdk=csj&adId=FULL_1&status=1"));
    }

    @Test
    public void failedVideoLoadReportsErrorAndRetriesTenSecondsLater() {
        idle(7);
        // An empty posId makes the loader answer onError, so VIDEO_AD_1 fails while VIDEO_AD_2
        // loads.
        SPUtil.setStringSP(activity, "videos", "{\"VIDEO_AD_1\":{\"posId\":\"\"},\"VIDEO_AD_2\":{\"posId\":\"945000004\"}}");
        CSJVMobAd.getInstance().init(activity, "945000003");
        idle(0);
        events.clear();
        CSJVMobAd.getInstance().loadVideoAd("VIDEO_AD_1");
        CSJVMobAd.getInstance().loadVideoAd("VIDEO_AD_2");
        idle(7);
        assertEquals(Arrays.asList("videoError", "videoLoad"), events);
        assertEquals(Boolean.FALSE, CSJVMobAd.getInstance().videoLoad.get("VIDEO_AD_1"));
        // Ten more seconds bring one more videoError, the retry of VIDEO_AD_1.
        idle(10);
        assertEquals(Arrays.asList("videoError", "videoLoad", "videoError"), events);

        // After starting again with an empty posId and running one main-looper task, nothing more
        // may be due at once.
        CSJVMobAd.getInstance().init(activity, "");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void unknownCodeShowsNothing() {
        idle(7);
        events.clear();
        sdk.showVideoAd("VIDEO_AD_9");
        idle(1);
        assertTrue(events.isEmpty());
        // Index 1 is used because the first MobAd-tag log is the config-loaded line from start.
        assertEquals("no videos ad for code VIDEO_AD_9", ShadowLog.getLogsForTag(MobAd.TAG).get(1).msg);
    }

    private static void idle(int seconds) {
        // idleFor advances the paused main looper's clock and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void await(BooleanSupplier done) {
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, draining the main
        // looper each round so that work posted from other threads runs.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }
}
