/*
 * Declares the operations registered under the "ShadowWebViewBridge" name in its annotation. These
 * cover opening online pages through four overloads, one of them without a Context, and opening
 * offline pages by package name with either a page directory or a URL. They also cover resolving
 * an offline page to a string and checking whether an offline package is the latest.
 */
package com.ixsatix.module.ttxs.webview.shadow;

import android.content.Context;

import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

@Keep
@ShadowInterface("ShadowWebViewBridge")
public interface ShadowWebViewNewBridge {

    void openWebPage(Context context, String url, String title);

    void openWebPage(Context context, String url, String title, boolean url_from_subject);

    void openWebPage(Context context, String url, String title, boolean url_from_subject, boolean key_token);

    void openWebPage(String url, String title);

    void openOfflinePage(Context context, String packageName, String pageDirPath, boolean lightMode, boolean sensorEnable, boolean hideShareButton, boolean showExportMenu);

    void openOfflinePage(Context context, String packageName, String url, String title, boolean lightMode, boolean sensorEnable);

    String getOfflinePage(String packageName, String pageDirPath);

    boolean isLatestOfflinePackage(String packageName);
}
