package com.ixsatix.module.ttxs.message.shadow;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

@Keep
@ShadowInterface("InterfaceMessageBridge")
public interface MessageBridge {

  void init(boolean isAuth);

  /**
   * 是否开通夜间推送
   */
  boolean isOpenNightPush();

  /**
   * @param isOpen 是否开通夜间推送
   */
  void setNightPush(boolean isOpen);

  /**
   * 系统通知是否开启
   */
  boolean isOpenPush();

  /**
   * 开启时打开通知设置页，关闭时弹出提示弹窗
   *
   * @param isOpen 是否开通
   */
  void setOpenPush(boolean isOpen);

  /**
   * 开关变化时，请求弹窗
   *
   * @param context     上下文
   * @param isOpen      期望开通状态
   * @param scriptSelId scriptSelId
   */
  void showOpenNotificationDialog(Context context, boolean isOpen, String scriptSelId);

  /**
   * 上报推送点击
   *
   * @param intent          推送点击
   * @param notifyOnOrColse notifyOnOrColse
   */
  void trackPushClick(Intent intent, boolean notifyOnOrColse);

  /**
   * The alias must be non-null. The implementation hands it straight to MobPush.
   */
  void setAlias(@NonNull String alias);

  void deleteAlias();
}
