/*
 * Extends `QdSdkBase` with analytics, tracking setup and rewarded-ad routing. `init(Application)`
 * configures `UMConfigure` from the base class's `mJSONObject` and the channel from `getQd`.
 * `onCreate` asks for phone-state permission when the target SDK is 23 or higher, starts tracking
 * whatever the outcome, and initializes `UMGameAgent`. `setMobad` configures the `MobAd` on the UI
 * thread and registers the `CSJMobAd` and `CSJVMobAd` singletons. The banner and video methods
 * delegate to that `MobAd`, so `setMobad` must run before them. The reward callback is stored
 * here, handed to `CSJVMobAd`, and wrapped by `showVideoAd`.
 */
package com.vellalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vellalia.ad.MixedAdCallback;
import com.vellalia.ad.MobAd;
import com.vellalia.ad.csj.CSJMobAd;
import com.vellalia.ad.csj.CSJVMobAd;
import com.vellalia.callback.LcaoExitCallback;
import com.vellalia.per.LeyoPermissions;
import com.vellalia.per.OnPermission;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.List;

public class QdSdk extends QdSdkBase {

    private String TAG = "system.out";

    private static QdSdk instance;

    /**
     * Set only by `setMobad`; the banner and video methods dereference it without a null check.
     */
    private MobAd mMobAd;

    /**
     * Reward callback of the game; the wrapper in `showVideoAd` reads it when each event fires, so
     * a later `setRewardVideoCallback` takes effect for pending ads.
     */
    private MixedAdCallback mMixedAdCallback;

    public static QdSdk getInstance() {
        if (instance == null) {
            synchronized (QdSdk.class) {
                instance = new QdSdk();
            }
        }
        return instance;
    }

    /**
     * Only logs the id; nothing is stored.
     */
    public void setOaid(String openDeviceId) {
        Log.e(TAG, "setOaid.........." + openDeviceId);
    }

    /**
     * Slot 0 holds the general device id and slot 1 the MAC. A null context, or any exception,
     * leaves the slots that were not reached as null.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }catch(Exception e){

            }
        }
        return deviceInfo;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Reads `mActivity` after `super.onCreate`, which receives the activity.
        final int targetSdkVersion = mActivity.getApplicationInfo().targetSdkVersion;
        // Runtime permissions start at API 23. Below that no request is made and tracking starts
        // at once.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            initTracking();
        }
        UMGameAgent.init(mActivity);

        // Each log line calls `getTestDeviceInfo` again, so the device info is read twice.
        Log.e(TAG, "onCreate getTestDeviceInfo.........." + getTestDeviceInfo(mActivity)[0]);
        Log.e(TAG, "onCreate getTestDeviceInfo.........." + getTestDeviceInfo(mActivity)[1]);
    }

    @Override
    public void init(Application application) {
        super.init(application);
        // Without the config JSON, analytics is never configured; the appkey comes from
        // "umeng_appkey" and the channel from `getQd`.
        if (mJSONObject != null) {
            //第二个参数是appkey，第三个参数是渠道名称
            UMConfigure.init(application, mJSONObject.optString("umeng_appkey"), QdSdk.getInstance().getQd(), UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(true);
        }
    }

    public void uploadTTPayInfo() {
        Log.e(TAG, "uploadTTPayInfo..........");
    }

    /**
     * Both results call `initTracking`, so the request only delays tracking until the user
     * answers; denial does not stop it.
     */
    private void requestPermission() {
        LeyoPermissions.with(mActivity)
                // 申请单个权限
                .permission(android.Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        initTracking();
                    }

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        initTracking();
                    }
                });
    }

    private void initTracking() {
        // Needs `mJSONObject` to be set, because it reads "tracking_appkey" from it with no null
        // check, unlike `init`.
        TrackingUtil.initTrackingSDK(QdSdkBase.mActivity.getApplication(), mJSONObject.optString("tracking_appkey"), QdSdk.getInstance().getQd());
        initTT();
    }

    /**
     * Empty, so the call from `initTracking` does nothing.
     */
    private void initTT() {
    }

    /**
     * umeng 数据统计
     */
    @Override
    public void sendEvent(String... params) {
        // One parameter is sent as a bare event id. With two or more, the first is the id and the
        // second the label, and the rest are only counted in the log.
        super.sendEvent(params);
        Log.e(TAG, "sendEvent.........." + params.length);
        if (params.length > 1) {
            MobclickAgent.onEvent(mActivity, params[0], params[1]);
        } else {
            MobclickAgent.onEvent(mActivity, params[0]);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to `UMGameAgent`, which it needs for session timing.
        UMGameAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMGameAgent.onPause(mActivity);
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void onExit(LcaoExitCallback lcaoExitCallback) {
        // The base class gets this object instead of the argument: `Exit` finishes the activity
        // and `Cancel` does nothing.
        super.onExit(new LcaoExitCallback() {
            @Override
            public void Exit() {
                mActivity.finish();
            }

            @Override
            public void Cancel() {

            }
        });
    }

    @Override
    public void setMobad(final MobAd mobad) {
        this.mMobAd = mobad;
        // Runs on the UI thread, so the `MobAd` is configured asynchronously and may not be ready
        // when this method returns.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String innerVersion = null;
                try {
                    // If the package lookup throws, neither `init` nor `setMobAdSdk` runs, and the
                    // `MobAd` stays unconfigured.
                    innerVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                            PackageManager.GET_META_DATA).versionName;

                    mobad.init(mActivity, mJSONObject.optString("GM_AD_URL"), mJSONObject.optString("cid"), innerVersion);
                    mobad.setDups(1001);
                    CSJMobAd csj = CSJMobAd.getInstance();
                    CSJVMobAd csjv = CSJVMobAd.getInstance();
                    // Registers the two CSJ singletons with the `MobAd`.
                    mobad.setMobAdSdk(csj, csjv);
                    System.out.println("----coming to setMobad----");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void showBanner(String code) {
        mMobAd.showBanner(code);
    }

    @Override
    public void closeBanner() {
        mMobAd.closeBanner();
    }

    @Override
    public void showFullScreenVideoAd(String code) {
        mMobAd.showFullScreenVideoAd(code);
    }


    @Override
    public void setRewardVideoCallback(MixedAdCallback gmRewardVideoCallback) {
        this.mMixedAdCallback = gmRewardVideoCallback;
        Log.e(TAG, "setRewardVideoCallback.........." + mMixedAdCallback);
        CSJVMobAd.getInstance().setRewardVideoCallback(this.mMixedAdCallback);
    }

    @Override
    public void loadRewardVideo(String adCode) {
    }

    @Override
    public boolean isRewardVideoLoad(String adCode) {
        return true;
    }

    /**
     * 显示视频广告
     *
     * @param code the game's ad code, which MobAd maps to a CSJ position id
     */
    @Override
    public void showVideoAd(String code) {
        // The wrapper only logs each event and forwards it to `mMixedAdCallback` when one is set;
        // `videoComplete` is logged as "playFinished" and `videoError` as "playFaild".
        Log.e(TAG, "showVideoAd.........." + code);
        //播放激励视频
        mMobAd.showVideoAd(code, new MixedAdCallback() {

            @Override
            public void videoLoad() {
                Log.e(TAG, "videoLoad..........");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoLoad();
                }
            }

            @Override
            public void videoStart() {
                Log.e(TAG, "videoStart..........");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoStart();
                }
            }

            @Override
            public void videoClick() {
                Log.e(TAG, "videoClick..........");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoClick();
                }
            }

            @Override
            public void videoComplete() {
                Log.e(TAG, "playFinished..........");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoComplete();
                }
            }

            @Override
            public void videoError(String msg) {
                Log.e(TAG, "playFaild..........");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoError(msg);
                }
            }

        });
    }

}
