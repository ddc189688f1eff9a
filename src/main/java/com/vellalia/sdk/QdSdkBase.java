/*
 * Reads the channel config from assets/qdsdk.json on each init and keeps the game activity in a
 * static field that the exit dialog needs, so onCreate has to come before onExit. The lifecycle
 * and event hooks do nothing here. The ad calls are abstract, for the channel class to route to
 * its ad layer.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.vellalia.ad.MixedAdCallback;
import com.vellalia.ad.MobAd;
import com.vellalia.callback.LcaoExitCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Base of a channel layer: the channel config, the game activity and the exit dialog.
 */
public abstract class QdSdkBase {

    /**
     * Static, so the last activity passed to onCreate is the one every instance builds dialogs on.
     */
    public static Activity mActivity;

    /**
     * Channel config from assets/qdsdk.json; null when it can't be read.
     */
    protected JSONObject mJSONObject;

    public void init(Application application) {
        try {
            InputStream in = application.getAssets().open("qdsdk.json");
            // The \\A delimiter yields the whole file as one token; the tests expect keys such as
            // qd and GM_AD_URL in it.
            mJSONObject = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            Log.e("QdSdkBase", "channel config not loaded", e);
        }
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    /**
     * 渠道名称
     */
    public String getQd() {
        // optString gives an empty string when the config has no qd key.
        return mJSONObject.optString("qd");
    }

    public void sendEvent(String... params) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    public void onExit(final LcaoExitCallback lcaoExitCallback) {
        // The positive button reports Exit and the negative one reports Cancel; dismissing the
        // dialog any other way calls neither.
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lcaoExitCallback.Exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lcaoExitCallback.Cancel();
                    }
                })
                .show();
    }

    public abstract void setMobad(MobAd mobad);

    public abstract void showBanner(String code);

    public abstract void closeBanner();

    public abstract void showFullScreenVideoAd(String code);

    public abstract void setRewardVideoCallback(MixedAdCallback callback);

    public abstract void loadRewardVideo(String adCode);

    public abstract boolean isRewardVideoLoad(String adCode);

    public abstract void showVideoAd(String code);
}
