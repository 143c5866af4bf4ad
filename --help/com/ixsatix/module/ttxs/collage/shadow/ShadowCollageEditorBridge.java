package com.ixsatix.module.ttxs.collage.shadow;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as "CollageBridge", not by the interface name; ShadowCollageEditorBridgeName holds
 * the same string and must match it.
 */
@ShadowInterface("CollageBridge")
@Keep
public interface ShadowCollageEditorBridge {

    /**
     * Each mode carries a short string used in place of the constant name, e.g. COLLAGE_MODE_FREE
     * gives "free".
     */
    enum CollageMode {
        COLLAGE_MODE_DEFAULT("layout"),
        COLLAGE_MODE_FREE("free"),
        COLLAGE_MODE_SPLICE("splice")
        ;
        private final String mMode;

        CollageMode(String mode) {
            mMode = mode;
        }

        /**
         * Returns the mode string, not the enum name, so string concatenation or String.valueOf
         * yields "layout", "free" or "splice". Renaming a constant is harmless; changing the
         * string is not.
         */
        @Override
        public String toString() {
            return mMode;
        }
    }

    // 登录并有对应的模板权限
    interface LoginWithEditorPermissionCallback {
        /**
         * Called on completion with a flag; onCallbackFail carries an error code and message
         * instead.
         */
        void onCallbackSuccess(boolean success);

        void onCallbackFail(int code, String msg);
    }

    /**
     * onSuccess gets the risk IDs found; onFailed gets the error.
     */
    interface FetchRiskInfoCallback {
        void onSuccess(List<Long> riskList);
        void onFailed(Throwable tr);
    }
    // 登录并有对应的模板权限
    void openLoginAndIntercept(Activity activity, LoginWithEditorPermissionCallback callback, @Nullable Map<String, Object> params);

    /**
     * 获取不合格信息
     *
     * @param workId      作品 ID
     * @param mediaIds    当前媒体 ID
     * @param designSize  设计尺寸
     * @param callback    获取不合格信息回调
     */
    void fetchRiskInfo(long workId, @NonNull Set<Long> mediaIds, @NonNull String designSize, @NonNull FetchRiskInfoCallback callback);

    // --------------------------------------------分割线-----------------------------------------------
    /**
     * 编辑器是否支持该链接
     *
     * @param link 编辑器路由链接
     * @return 是否支持
     */
    boolean isCollageEditRouter(@NonNull String link);

    /**
     * 进入拼图编辑器
     *
     * @param activity    上下文
     * @param collageMode 拼图模式
     */
    void openCollage(Activity activity, CollageMode collageMode);

    /**
     * 进入拼图编辑器
     *
     * @param activity    上下文
     * @param collageMode 拼图模式
     * @param workId      作品ID
     */
    void openCollage(Activity activity, CollageMode collageMode, long workId);

    /**
     * 解析拼图编辑器路由链接
     *
     * @param context 上下文
     * @param link 路由链接
     */
    void parseCollageEditRouter(@Nullable Activity context, @NonNull String link);

    /**
     * 拼图编辑器选择图片
     *
     * @param activity {@link Activity}
     * @param listener {@link CollageEditor.AsyncListener}
     */
    void startPickSingleImage(Activity activity, CollageEditor.AsyncListener<Map<String, String>> listener);

    /**
     * 获取实际拼接图片数量
     *
     * @return 拼接图片数量
     */
    @Deprecated
    int getJigsawSpliceImageCount();

    /**
     * 清空拼接图片列表
     */
    @Deprecated
    void clearJigsawSpliceImages();

    /**
     * 添加拼接图片列表
     *
     * @param imagePaths 拼接图片列表
     */
    @Deprecated
    void setJigsawSpliceImageList(List<String> imagePaths);

    /**
     * 获取 View 的高度
     *
     * @param sourceView 目标 View
     * @return View 的高度
     */
    @Deprecated
    int getViewHeight(View sourceView);
}
