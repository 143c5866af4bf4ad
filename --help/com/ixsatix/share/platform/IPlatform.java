package com.ixsatix.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.share.content.ShareContent;

import callback.LoginCallback;
import callback.ShareListener;

/**
 * 各平台接口
 *
 */
public interface IPlatform {

    /**
     * 应用程序是否有安装
     *
     * @param context 上下文
     * @return boolean
     */
    boolean isAppInstalled(@NonNull Context context);

    /**
     * @param source     拉起平台登陆的Activity
     * @param platform   授权平台名称
     * @param listener   登录回调
     */
    void doLogin(Activity source, final String platform, LoginCallback listener);

    /**
     * 分享action
     *
     * @param context       上下文
     * @param platform      分享平台
     * @param content       分享内容
     * @param shareListener 分享监听器
     */
    void doShare(Context context, String platform, @NonNull ShareContent content, ShareListener shareListener);

    /**
     * 权限环境检测
     *
     * @param context     上下文
     * @param permissions 要检测的权限
     * @param requestCode 请求码
     */
    int checkEnvironment(Context context, @NonNull String permissions, int requestCode);

    /**
     * 分享完成回调
     * @param activity Activity
     * @param data Intent
     */
    void onResult(@NonNull Activity activity, @Nullable Intent data);
}
