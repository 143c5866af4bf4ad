package com.ixsatix.module.ttxs.video.template.shadow;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.Map;

/**
 * Registered as "VideoTemplatePreviewBridge", which differs from the interface name;
 * ShadowVideoTemplateBridgeName must match it.
 */
@ShadowInterface("VideoTemplatePreviewBridge")
@Keep
public interface ShadowVideoTemplateBridge {

    interface OnFinishCallback {
        void onFinishCallback();
    }

    /**
     * 打开视频模板
     *
     * @param activity
     * @param params
     * @param callback
     */
    void startVideoTemplate(ComponentActivity activity, Map<String, String> params, OnFinishCallback callback);

    void startVideoPlayerPreview(Activity fromActivity, String videoPath, String params);

    void startVideoFrameChooseActivity(Activity fromActivity, String videoPath);

}
