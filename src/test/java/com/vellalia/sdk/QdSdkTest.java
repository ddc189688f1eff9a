/*
 * Checks the channel layer's start-up: the config read by init, when tracking starts relative to
 * the phone-state permission, the exit dialog and the device-info helper. Each test observes
 * tracking through its log line under the Tracking tag rather than through the SDK.
 */
package com.vellalia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vellalia.per.PermissionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QdSdkTest {

    private static final String TRACKING_STARTED = "started appKey=tracking-test-key channel=vellalia";

    private final QdSdk sdk = QdSdk.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        sdk.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initLoadsChannelConfig() {
        assertEquals("vellalia", sdk.getQd());
        // The config points the ad layer at a local ad server.
        assertEquals("http://localhost:18088/", sdk.mJSONObject.optString("GM_AD_URL"));
    }

    @Test
    public void grantedPermissionStartsTrackingAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.onCreate(activity);
        assertEquals(TRACKING_STARTED, ShadowLog.getLogsForTag("Tracking").get(0).msg);
    }

    @Test
    public void targetBelowTwentyThreeStartsTrackingWithoutAsking() {
        // Below API 23 permissions are granted at install, so onCreate starts tracking without
        // asking.
        activity.getApplicationInfo().targetSdkVersion = 22;
        sdk.onCreate(activity);
        assertEquals(TRACKING_STARTED, ShadowLog.getLogsForTag("Tracking").get(0).msg);
    }

    @Test
    public void deniedPermissionStartsTrackingAfterTheAnswer() {
        sdk.onCreate(activity);
        // Robolectric records the permission request as an activity started for result, whose
        // extra lists the names asked for.
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        assertTrue(ShadowLog.getLogsForTag("Tracking").isEmpty());

        // The answer is delivered straight to the fragment, found by its tag; tracking starts even
        // though the permission was denied.
        activity.getFragmentManager().findFragmentByTag(PermissionFragment.TAG)
                .onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(TRACKING_STARTED, ShadowLog.getLogsForTag("Tracking").get(0).msg);
    }

    @Test
    public void exitDialogCancelKeepsAndConfirmFinishes() {
        sdk.onCreate(activity);
        clickExitDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the activity running and Exit finishes it, with no game callback passed
        // in.
        assertFalse(activity.isFinishing());
        clickExitDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testDeviceInfoWithoutContextIsTwoNulls() {
        // With no Context the helper gives an array of two nulls.
        assertArrayEquals(new String[2], QdSdk.getTestDeviceInfo(null));
    }

    private void clickExitDialog(int button) {
        // Each click opens a new dialog and then idles the main looper so the button's work runs.
        sdk.onExit(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
