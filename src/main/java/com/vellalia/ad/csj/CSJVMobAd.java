/*
 * Loads and shows rewarded video ads through the shared `CSJMobAd.mTTAdNative` loader, along two
 * paths that share `mttRewardVideoAd`, `mPosId`, `mAdId` and `orientation`. In the single-slot
 * path, `init`, `showVideoAd` and `loadSingleRewardVideo` keep one ready ad. That path reports to
 * the callback passed to `showVideoAd` and requests a new ad after a video completes, or 10
 * seconds after a failed request. In the per-adId path, `loadVideoAd` posts a delayed handler
 * message, and `loadRewardVideo` then resolves the position id from the "videos" JSON and stores
 * each ad by index. It records success in `videoLoad` and reports to the callback given to
 * `setRewardVideoCallback`. `init` must run first, because it creates the list, the map and the
 * JSON that the per-adId path reads.
 */
package com.vellalia.ad.csj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vellalia.ad.MixedAdCallback;
import com.vellalia.ad.MobAd;
import com.vellalia.ad.SPUtil;
import com.vellalia.ad.VideoMobAdInf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSJVMobAd implements VideoMobAdInf {

    public static String TAG = "CSJVMobAd";
    public static String SDK = "csj";

    /**
     * Static and set only by `init`; both `showVideoAd` and the orientation check read it, so
     * calling either before `init` dereferences null.
     */
    private static Activity mActivity;

    /**
     * Lazily created by `getInstance`; every caller shares this one object, so the two ad paths
     * share its fields.
     */
    private static CSJVMobAd instance;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the singleton, so the delayed loads and retries run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Message 0 comes from `loadVideoAd` and message 1 from the retry in the per-adId
        // `onError`; both read "adId" from the bundle and run the same load.
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    loadRewardVideo(message.getData().getString("adId"));
                    return;
                default:
                    return;
                case 1:
                    loadRewardVideo(message.getData().getString("adId"));
                    return;
            }
        }

    };

    /**
     * `mPosId` is the code id sent in the next AdSlot; `showVideoAd`, `init` and the per-adId JSON
     * lookup all overwrite it. `mAdId` is the id logged on show, whichever path set it last.
     */
    String mPosId, mAdId;
    /**
     * Callback of the single-slot path, replaced on each `showVideoAd` call.
     */
    MixedAdCallback _adCallback;
    /**
     * Most recently loaded ad from either path; `showVideoAd` shows it and then clears it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Ads of the per-adId path, at the position that `getIndex` derives from the adId; gaps hold
     * null.
     */
    private List<TTRewardVideoAd> rewardList;
    /**
     * Per adId, true after a successful load and false after a failed one; ids never requested
     * have no entry.
     */
    public Map<String, Boolean> videoLoad;
    /**
     * Callback of the per-adId path, set through `setRewardVideoCallback`.
     */
    private MixedAdCallback mMixedAdCallback;
    private boolean isRewardVideoLoad;
    /**
     * Maps each adId to an object whose "posId" string is the code id to request; it stays null
     * when the stored string fails to parse.
     */
    private JSONObject mVideosJson;
    int orientation;

    public static CSJVMobAd getInstance() {
        if (instance == null) {
            synchronized (CSJVMobAd.class) {
                instance = new CSJVMobAd();
            }
        }
        return instance;
    }

    public String getSDK() {
        return CSJVMobAd.SDK;
    }

    /**
     * No-op overload; the two-argument `init` does the setup.
     */
    public void init(Activity activity) {
    }

    /**
     * Resets the list and the map on every call, so calling it again drops the ads and states
     * already stored.
     */
    public void init(Activity activity, String posId) {

        mActivity = activity;
        rewardList = new ArrayList<TTRewardVideoAd>();
        videoLoad = new HashMap<String, Boolean>();//初始化一个用于存储视频加载状态的map
        this.mPosId = posId;
        // 纵向状态为1  横向为2
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        System.out.println("视频播放形式........." + orientation);

        // On a `JSONException` the stack trace is printed and `mVideosJson` stays null, which
        // makes every later `loadRewardVideo` return early.
        try {
            String videos = SPUtil.getStringSP(mActivity, "videos");
            mVideosJson = new JSONObject(videos);
            System.out.println("=======init mVideos=======" + mVideosJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //加载穿山甲视频广告
        if (CSJMobAd.mTTAdNative != null) {
            // Preloads one ad for `posId` only when the loader already exists; otherwise the first
            // ad is requested on the first `showVideoAd`.
            loadSingleRewardVideo();
        }
    }

    /**
     * If an ad is ready, it is shown at once. Otherwise a request starts, and its arrival fires
     * `videoLoad` on the callback without showing anything, so the caller must call again to play
     * the ad.
     */
    public void showVideoAd(String posId, String adId, MixedAdCallback adCallback) {
        // 保存回调
        this._adCallback = adCallback;
        this.mPosId = posId;
        this.mAdId = adId;
        System.out.println("================showVideoAd 视频id================" + posId);
        if (mttRewardVideoAd != null) {
            //在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(mActivity);
            // Clearing the field means the next call requests a fresh ad instead of showing the
            // same one twice.
            this.mttRewardVideoAd = null;
        } else {

            //还没有广告时重新加载
            loadSingleRewardVideo();
        }
    }

    /**
     * Builds a request for two ads with the current `mPosId` and `orientation`. If
     * `CSJMobAd.isInit` is false, it returns without scheduling a retry.
     */
    private void loadSingleRewardVideo() {
        if (!CSJMobAd.isInit) {
            return;
        }

        // 创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)//这个参数设置即可，不影响模板广告的size
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(orientation)//设置横竖屏。视频播放方向
                .setMediaExtra("") //用户透传的信息，可不传
                .build();

        System.out.println("=======adSlot=======" + adSlot);

        //广告请求回调
        TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onRewardVideoCached() {
                isRewardVideoLoad = false;
                System.out.println("========CSJV====onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Replaces any earlier ad that was never shown.
                mttRewardVideoAd = ad;
                System.out.println("========CSJV--loaded");
                if (_adCallback != null) {
                    _adCallback.videoLoad();
                }
                // The listener reads `_adCallback` when each event fires, so events reach the
                // callback of the latest `showVideoAd` call.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobAd.log(CSJMobAd.SDK, mAdId, MobAd.AD_LOG_STATUS_SHOW);
                        System.out.println("========CSJV====show");
                        if (_adCallback != null) {
                            _adCallback.videoStart();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        System.out.println("========CSJV====onAdVideoBarClick");
                        if (_adCallback != null) {
                            _adCallback.videoClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad is reported to the caller as `videoComplete`.
                        System.out.println("========CSJV====关闭");
                        if (_adCallback != null) {
                            _adCallback.videoComplete();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        System.out.println("========CSJV====播放完成");
                        // Requests the next ad as soon as playback ends, so a later `showVideoAd`
                        // usually finds one ready.
                        loadSingleRewardVideo();
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("========CSJV====onVideoError");
                        if (_adCallback != null) {
                            _adCallback.videoError("");
                        }
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        System.out.println("========CSJV====onRewardVerify");

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                // While errors continue, the request repeats every 10 seconds with no limit.
                System.out.println("========CSJV====code" + code + "msg=" + message);
                // Requests again 10 seconds later, as the per-adId path does.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadSingleRewardVideo();
                    }
                }, 10000L);
            }
        };

        // 发起视频广告请求
        CSJMobAd.mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    public void setRewardVideoCallback(MixedAdCallback adCallback) {
        this.mMixedAdCallback = adCallback;
    }


    /**
     * 加载视频广告
     *
     * @param adId // 广告id
     */
    public void loadVideoAd(String adId) {
        // Each call queues its own message, so repeated calls for one adId send repeated requests
        // 6 seconds later.
        Message msg = new Message();
        msg.what = 0;
        Bundle params = new Bundle();
        params.putString("adId", adId);
        msg.setData(params);
        mHandler.sendMessageDelayed(msg, 6000L);
    }


    /**
     * 加载每一个视频广告
     *
     * @param adId 广告id
     */
    private void loadRewardVideo(final String adId) {

        // Set before the checks below, so `mAdId` changes even when no request is sent.
        mAdId = adId;

        if (mVideosJson == null) {
            return;
        }
        isRewardVideoLoad = true;
        // Runs before the `isInit` check, so an adId without a numeric suffix throws here even
        // while the SDK is not ready.
        final int index = getIndex(adId);
        System.out.println("=======loadVideoAd adId=======" + adId);
        System.out.println("=======loadVideoAd index=======" + index);

        if (!CSJMobAd.isInit) {
            return;
        }
        try {
            // When the adId has no entry, the request goes out with the previous `mPosId`.
            if (mVideosJson.has(adId)) {
                mPosId = mVideosJson.getJSONObject(adId).getString("posId");
                System.out.println("=======loadVideoAd mPosId=======" + mPosId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)//这个参数设置即可，不影响模板广告的size
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(orientation)//设置横竖屏。视频播放方向
                .setMediaExtra("") //用户透传的信息，可不传
                .build();

        System.out.println("=======adSlot=======" + adSlot);

        //广告请求回调
        TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onRewardVideoCached() {
                isRewardVideoLoad = false;
                System.out.println("========CSJV====onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Each adId keeps its own slot, so ids may load in any order and a reload replaces
                // the earlier entry.
                while (rewardList.size() <= index) {
                    rewardList.add(null);
                }
                rewardList.set(index, ad);
                videoLoad.put(adId, true);
                // The per-adId load also fills the single slot, so `showVideoAd` can show it.
                mttRewardVideoAd = ad;
                System.out.println("========CSJV--loaded");
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoLoad();
                }
                rewardList.get(index).setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        MobAd.log(CSJMobAd.SDK, mAdId, MobAd.AD_LOG_STATUS_SHOW);
                        System.out.println("========CSJV====show");
                        if (mMixedAdCallback != null) {
                            mMixedAdCallback.videoStart();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        System.out.println("========CSJV====onAdVideoBarClick");
                        if (mMixedAdCallback != null) {
                            mMixedAdCallback.videoClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        System.out.println("========CSJV====关闭");
                        if (mMixedAdCallback != null) {
                            mMixedAdCallback.videoComplete();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Unlike the single-slot path, completion here does not start a new
                        // request.
                        System.out.println("========CSJV====播放完成");
                    }

                    @Override
                    public void onVideoError() {
                        System.out.println("========CSJV====onVideoError");
                        if (mMixedAdCallback != null) {
                            mMixedAdCallback.videoError("");
                        }
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        System.out.println("========CSJV====onRewardVerify");

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                // Marks the id as failed, queues message 1 to retry the same adId in 10 seconds,
                // and only then reports the SDK message to the caller.
                videoLoad.put(adId, false);
                isRewardVideoLoad = false;
                System.out.println("========CSJV====code" + code + "msg=" + message);
                Message msg = new Message();
                msg.what = 1;
                Bundle params = new Bundle();
                params.putString("adId", adId);
                msg.setData(params);
                mHandler.sendMessageDelayed(msg, 10000L);
                // 加载视频失败回调
                if (mMixedAdCallback != null) {
                    mMixedAdCallback.videoError(message);
                }
            }
        };

        // 发起视频广告请求
        CSJMobAd.mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
    }

    /**
     * Strips every "VIDEO_AD_" and converts the 1-based number to a 0-based index: "VIDEO_AD_3"
     * gives "3", then 2.
     */
    private int getIndex(String adId) {
        String index = adId.replace("VIDEO_AD_", "");
        return Integer.parseInt(index) - 1;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onExit() {

    }

    /**
     * Always reports true, whether or not an ad has loaded.
     */
    @Override
    public boolean canPlay() {
        return true;
    }

}
