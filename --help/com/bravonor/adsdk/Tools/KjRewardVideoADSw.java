package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.SWAd.SwRewardVideo;
import com.bravonor.adsdk.Utils.c_2;
import com.bravonor.adsdk.Utils.l;
import com.bravonor.adsdk.Utils.m;
import com.bravonor.adsdk.Utils.n;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.b.a_2;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;

import java.util.UUID;

/**
 * 视频广告 封装类
 */
public class KjRewardVideoADSw implements ReqCallBack {

    private String uuid;
    private String source;
    private String adId;
    private SwitchData switchData;

    private Activity activity;
    private RewardVideoADListener videoListener;
    /**
     * Starts at 1 and is reset to 1 on every load(); error() adds one each time a spare source is
     * tried, so exception reports carry the attempt number.
     */
    private int retryCount = 1;
    public KjRewardVideoADSw(Activity activity, String adId, RewardVideoADListener videoListener) {
        this.activity = activity;
        this.adId = adId;
        this.videoListener = videoListener;
    }

    public void load() {
        long showTime = n.c(activity,"lastVideoShowTime");
        int noShowTime;
        // A stored noAdTime of 0 falls back to 30. The same value goes into the failure text, e.g.
        // 30 gives "您已获得30分钟免广告权益".
        if (n.b(activity,"noAdTime") == 0){
            noShowTime = 30;
        }else {
            noShowTime = n.b(activity,"noAdTime");
        }
        if (c_2.a(showTime,System.currentTimeMillis(),noShowTime)){
            // Reset before the new switch request so this load's reports start counting from 1
            // again.
            retryCount = 1;
            a_2.a(activity, l.b(m.a(activity, "switch", adId, "rewardVideo")), this);
        }else {
            videoListener.videoAdFailed("您已获得" + noShowTime + "分钟免广告权益");
        }
    }

    @Override
    public void onReqFailed(int id, String desc) {
        switch (id) {
            case 1:     //获取switch数据失败
                // A fresh 32-character id without dashes. It must be set before error() runs,
                // because error() sends uuid in its report.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                rewardListener.error("switch", desc, "", "", "", retryCount);
                videoListener.videoAdFailed(desc);

                break;
        }
    }

    @Override
    public void onReqSuccess(int id, Object obj) {
        switch (id) {
            case 1:     //获取切量成功
                Gson gson = new Gson();
                switchData = gson.fromJson(l.a(obj.toString()), SwitchData.class);
                // When the parse yields null, the method returns and neither listener is called.
                if (switchData == null) {
                    return;
                }
                // Only an empty string is replaced by a random id; a null uuid from the server is
                // kept as null.
                if (!"".equals(switchData.getUuid())) {
                    uuid = switchData.getUuid();
                } else {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                }
                // Only the exact code "200" is success. Any other code, including null, takes the
                // failure branch with the defaults below.
                if ("200".equals(switchData.getCode())) {   //切量成功
                    source = switchData.getSource();

                    // lastSource is "" on the first attempt, so an "sw" source always initialises
                    // that SDK here.
                    loadSwVideo(source, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(),retryCount);
                } else {    //切量失败，返回错误信息和codeId
                    String errorCodeType = "";
                    String msg = "未知错误";
                    String errorCode = "0";
                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    }

                    if (switchData.getCode() != null) {
                        errorCode = switchData.getCode();
                    }
                    if (switchData.getSpareType() != null) {
                        errorCodeType = switchData.getSpareType();
                    }
                    // The listener is told first. The error report below may then start a
                    // spare-source attempt.
                    videoListener.videoAdFailed(msg);
                    rewardListener.error("switch", msg, errorCodeType, "", errorCode, retryCount);
                }
                break;
        }
    }

    /**
     * Handed to every SwRewardVideo. show and click are reported as events with retryType 0. error
     * reports the failure and moves on to the spare source.
     */
    private RewardStateListener rewardListener = new RewardStateListener() {     //监听广告状态
        @Override
        public void show(String source, String codeType, String code) {
            reportEvent("show", source, adId, 0, "0", codeType, code);
        }

        @Override
        public void click(String source, String codeType, String code) {
            reportEvent("click", source, adId, 0, "0", codeType, code);
        }

        @Override
        public void error(String sourceType, String codeType, String spareType, String err, String errSource, int retryType) {
            a_2.b(activity, l.b(m.a(activity, "exception", adId, sourceType, codeType, err, errSource, uuid, retryType)), KjRewardVideoADSw.this);
            if (switchData != null) {
                // The field and the passed retryType + 1 both advance, so later reports and the
                // next SwRewardVideo agree on the attempt number.
                retryCount += 1;
                // The spare type becomes the new source and the failed source becomes lastSource.
                // The SW SDK is therefore not initialised again after a failed sw attempt, and a
                // spare type other than "sw" loads nothing.
                loadSwVideo(spareType, sourceType, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryType + 1);
            }

        }

        @Override
        public void readyShow(boolean readyShow, Object object, String source) {

        }
    };

    private void reportEvent(String state, String source, String adId, int retryType, String codeType, String appId, String code) {
        a_2.i(activity, l.b(m.a(activity, state, adId, retryType, uuid, source, "", appId, code, "")), KjRewardVideoADSw.this);
    }

    /**
     * 加载切量视频广告
     *
     * @param sourceType    来源SDK
     * @param lastSource    上一次请求的来源SDK
     * @param spareType     备用来源类型
     * @param appId         切量应用Id
     * @param codeZoneId    切量广告位Id
     * @param retryCount    重试次数
     */
    private void loadSwVideo(String sourceType, String lastSource, String spareType, String appId, String codeZoneId, int retryCount) {

        // Set before the check, so source shows the last attempted type even when it is not "sw".
        source = sourceType;

        if ("sw".equals(sourceType)){
            // lastSource must not be null; callers pass "" when there is no previous source.
            if (!lastSource.equals("sw")){
                AdCenter.getInstance(activity).initSWSDK(activity,appId);

            }
            new SwRewardVideo(activity,videoListener,codeZoneId,spareType,rewardListener,retryCount);
        }
    }

}
