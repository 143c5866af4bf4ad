package com.ixsatix.module.ttxs.photo.template.shadows;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

@Keep
@ShadowInterface("MarkHistoryBridge")
public interface ShadowMarkHistoryBridge {

    /**
     * Holds the same shadow name as the annotation on ShadowMarkHistoryBridge.
     */
    // Shadow 接口名
    public static String value = "MarkHistoryBridge";

    /**
     * @param activity 宿主的Activity
     * @param id       记录ID
     * @param listener 记录上传监听
     */
    void copyUserRecord(@NonNull Activity activity, String userKey, long srcId, long id, GDMRecordUploadListener listener);
}
