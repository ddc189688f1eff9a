/*
 * Fetches the ad config from the ad server and turns a game's ad code into a CSJ posId for the
 * banner, full-screen and rewarded-video calls. init must come first, since its URL feeds both the
 * config request and the static log. setDups only counts when it is called before setMobAdSdk
 * builds the request. The config arrives on a worker thread and is handed to start on the UI
 * thread, which starts both SDKs and preloads every video code. Until then getPosId finds no
 * config, so the show calls do nothing.
 */
package com.vellalia.ad;

import android.app.Activity;
import android.util.Log;

import com.vellalia.ad.csj.CSJMobAd;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Mediation core: gets the ad config from the ad server and maps a game's ad code to a CSJ posId.
 */
public class MobAd {

    public static String TAG = "MobAd";
    public static final int AD_LOG_STATUS_SHOW = 1;

    /**
     * Static so that the static log can build its URL; the last init on any instance sets it for
     * all instances.
     */
    private static String mUrl;

    private Activity mActivity;
    private String mCid, mVersion;
    private int mDups;
    private JSONObject mConfig;
    private CSJMobAd mCsj;
    private VideoMobAdInf mVideo;

    public void init(Activity activity, String url, String cid, String version) {
        mActivity = activity;
        mUrl = url;
        mCid = cid;
        mVersion = version;
    }

    public void setDups(int dups) {
        mDups = dups;
    }

    /**
     * Fetches the ad config off the main thread, then starts the SDKs on it and preloads each video.
     */
    public void setMobAdSdk(CSJMobAd csj, VideoMobAdInf video) {
        mCsj = csj;
        mVideo = video;
        // With mUrl ending in a slash, cid c, version 1 and no setDups call, the request ends in
        // config?cid=c&version=1&dups=0.
        final String url = mUrl + "config?cid=" + mCid + "&version=" + mVersion + "&dups=" + mDups;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs here because Android forbids it on the main thread;
                    // start touches the activity and the SDK views, so it is posted back to the UI
                    // thread.
                    final JSONObject config = new JSONObject(get(url));
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            start(config);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "ad config not loaded from " + url, e);
                }
            }
        }).start();
    }

    private void start(JSONObject config) {
        Log.i(TAG, "ad config loaded: " + config);
        mConfig = config;
        JSONObject videos = config.optJSONObject("videos");
        SPUtil.setStringSP(mActivity, "videos", videos.toString());
        mCsj.init(mActivity, config.optString("appId"));
        // The video SDK is started with the posId of the first code the key iterator yields; every
        // code is then preloaded by its game code, not its posId.
        mVideo.init(mActivity, getPosId("videos", videos.keys().next()));
        for (Iterator<String> adIds = videos.keys(); adIds.hasNext(); ) {
            mVideo.loadVideoAd(adIds.next());
        }
    }

    /**
     * @return the CSJ posId of a game's ad code, or null when the config has none
     */
    private String getPosId(String type, String code) {
        try {
            // With videos {VIDEO_AD_2:{posId:945000004}}, code VIDEO_AD_2 gives 945000004. A
            // missing type or code throws JSONException, and a call before the config arrived
            // meets a null mConfig; both end in null.
            return mConfig.getJSONObject(type).getJSONObject(code).getString("posId");
        } catch (Exception e) {
            Log.e(TAG, "no " + type + " ad for code " + code);
            return null;
        }
    }

    public void showBanner(String code) {
        String posId = getPosId("banner", code);
        if (posId != null) {
            mCsj.showBanner(posId, code);
        }
    }

    public void closeBanner() {
        mCsj.closeBanner();
    }

    public void showFullScreenVideoAd(String code) {
        String posId = getPosId("fullscreen", code);
        if (posId != null) {
            mCsj.showFullScreenVideoAd(posId, code);
        }
    }

    public void showVideoAd(String code, MixedAdCallback callback) {
        String posId = getPosId("videos", code);
        if (posId != null) {
            mVideo.showVideoAd(posId, code, callback);
        }
    }

    /**
     * Reports an ad event to the ad server off the main thread.
     */
    public static void log(String sdk, String adId, int status) {
        final String url = mUrl + "log?sdk=" + sdk + "&adId=" + adId + "&status=" + status;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    Log.e(TAG, "ad log not sent to " + url, e);
                }
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The \\A delimiter matches only at the start of input, so the single token is the
            // whole response body.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}
