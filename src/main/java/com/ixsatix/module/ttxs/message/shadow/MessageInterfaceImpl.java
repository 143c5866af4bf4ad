/*
 * Implements MessageBridge under the same shadow name. Push setup, the night-push flag and click
 * tracking are delegated to MessagePushUtils, and alias calls go to MobPush. Whether notifications
 * are enabled is read from NotificationManagerCompat. setOpenPush and showOpenNotificationDialog
 * choose between opening the system notification settings page and showing NotificationDialog.
 */
package com.ixsatix.module.ttxs.message.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ixsatix.foundations.framework.activity.ActivityTracker;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.module.ttxs.message.dialog.NotificationDialog;
import com.ixsatix.module.ttxs.message.utils.MessagePushUtils;
import com.ixsatix.module.ttxs.message.utils.NotificationPageUtils;
import com.mob.pushsdk.MobPush;

@Keep
@ShadowImplementation("InterfaceMessageBridge")
public class MessageInterfaceImpl implements MessageBridge {
  @Override
  public void init(boolean isAuth) {
    //初始化推送
    MessagePushUtils.init();
  }

  /**
   * 是否开通夜间推送
   */
  @Override
  public boolean isOpenNightPush() {
    return MessagePushUtils.isOpenNightPush();
  }

  /**
   * @param isOpen 是否开通夜间推送
   */
  @Override
  public void setNightPush(boolean isOpen) {
    MessagePushUtils.setNightPush(isOpen);
  }

  /**
   * 系统通知是否开启
   */
  @Override
  public boolean isOpenPush() {
    return NotificationManagerCompat.from(IxsatixApplication.getContext()).areNotificationsEnabled();
  }

  @Override
  public void setOpenPush(boolean isOpen) {
    // Both branches act on whatever activity the tracker reports as top at call time.
    Activity currentTopActivity = ActivityTracker.INSTANCE.getTopActivity();
    if (isOpen) {
      NotificationPageUtils.getInstance().openSettingPage(currentTopActivity);
    } else {
      new NotificationDialog(currentTopActivity, false).show();
    }
  }

  @Override
  public void showOpenNotificationDialog(Context context, boolean isOpen, String scriptSelId) {
    // 期望开启且通知已开启，或期望关闭且通知已关闭时，不弹窗提示
    if (!isOpen && !isOpenPush() || isOpen && isOpenPush()) {
      return;
    }
    // The dialog is posted to the main looper so this method can be called from any thread.
    new Handler(Looper.getMainLooper()).post(() -> new NotificationDialog(context, isOpen, scriptSelId).show());
  }

  @Override
  public void trackPushClick(Intent intent, boolean notifyOnOrColse) {
    MessagePushUtils.trackPushClick(intent, notifyOnOrColse);
  }

  @Override
  public void setAlias(@NonNull String alias) {
    MobPush.setAlias(alias);
  }

  @Override
  public void deleteAlias() {
    MobPush.deleteAlias();
  }

}
