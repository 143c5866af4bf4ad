/*
 * Callbacks that the watermark menu presenter uses to drive its view: show and hide loading, close
 * the menu, reach the current editor, and report how a resource preparation ended. A preparation
 * ends in failure, in a resource-center replacement, or in a custom-image replacement that may
 * also carry saved placement history.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

import mvp.MvpView;

/**
 * 水印资源视图，提供与菜单交互相关的方法
 */
public interface WatermarkMenuContract$View extends MvpView {

    void dismissLoadingDialog();

    /**
     * 关闭当前窗口
     */
    void finish();

    /**
     * Returns null when no editor is available, so callers must check before use.
     */
    @Nullable
    PainterEditor getCurrentEditor();

    /**
     * Lets the presenter's late results be dropped when they belong to a resource the user is no
     * longer waiting on.
     */
    boolean isLastClickResource(@NonNull ImageMarkResourceBean resource);

    /**
     * 下载资源失败
     *
     * @param resource 资源
     */
    void onPrepareResourceFailed(@NonNull ImageMarkResourceBean resource);

    /**
     * 使用自定义水印替换原有水印
     *
     * @param resource           用户自定义上传的水印
     * @param replaceWatermark   用于替换的水印元素
     * @param watermarkHistoryInfoBean 水印历史信息
     */
    @UiThread
    void replaceWatermarkByCustom(@NonNull ImageMarkResourceBean resource, @NonNull WatermarkElementModel replaceWatermark, @Nullable WatermarkHistoryInfoBean watermarkHistoryInfoBean);

    /**
     * 使用资源中心的水印替换原有水印
     *
     * @param resource         资源
     * @param replaceWatermark 用于替换的水印元素
     */
    @UiThread
    void replaceWatermarkByResource(@NonNull ImageMarkResourceBean resource, @NonNull WatermarkElementModel replaceWatermark);

    /**
     * 显示loading
     */
    void showLoadingDialog();
}
