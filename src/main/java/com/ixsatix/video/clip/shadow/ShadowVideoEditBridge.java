package com.ixsatix.video.clip.shadow;

import android.app.Activity;

import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

@Keep
@ShadowInterface("ShadowVideoEditBridge")
public interface ShadowVideoEditBridge {

    /**
     * 打开视频编辑页
     *
     * @param activity
     */
    void openVideoEdit(Activity activity);

    /**
     * 打开履历视频编辑页
     *
     * @param activity
     */
    void openVideoEditActivityForHistoryByTools(Activity activity);

    /**
     * 打开视频编辑页-文字面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithText(Activity activity);

    /**
     * 打开视频编辑页-音乐面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithMusic(Activity activity);

    /**
     * 打开视频编辑页-录音面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithRecord(Activity activity);

    /**
     * 打开视频编辑页-贴纸面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithMark(Activity activity);

    /**
     * 打开视频编辑页-水印面版
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithWatermark(Activity activity);

    /**
     * 打开视频编辑页-特效面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithFx(Activity activity);

    /**
     * 打开视频编辑页-背景面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithBackground(Activity activity);

    /**
     * 打开视频编辑页-变速面板
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithPortion(Activity activity);

    /**
     * 打开视频编辑页-课程
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithCourse(Activity activity, String entrance);

    /**
     * 打开视频编辑页-网页打开工具
     *
     * @param activity
     */
    void openMarkVideoEditActivityWithWeb(Activity activity, String url);

    /**
     * 打开视频编辑页-工具入口
     *
     * @param activity
     * @param materialId
     * @param type
     * @param materialFrom
     */
    void openMarkVideoEditActivityWithElement(Activity activity, String materialId, String type, String materialFrom);
}
