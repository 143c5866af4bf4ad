/*
 * Opens web pages and offline package pages by delegating to MyWebActivity, and answers offline
 * package queries through the OfficePkgManager singleton. Overloads without light-mode or sensor
 * flags derive them from a WebUrlConfig built on the same URL. The offline overload that takes a
 * title first resolves the package path to a loadable address through the manager, then opens it
 * like an ordinary page with sharing.
 */
package com.ixsatix.module.ttxs.webview.shadow;

import android.content.Context;

import officepkg.OfficePkgManager;

import webconfig.WebUrlConfig;

import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.module.ttxs.webview.web.MyWebActivity;

@ShadowImplementation(value = "ShadowWebViewBridge")
public class ShadowWebViewNewBridgeImpl implements ShadowWebViewNewBridge {

    @Override
    public void openWebPage(Context context, String url, String title, boolean lightMode, boolean sensorEnable) {
        MyWebActivity.startWebPageWithShare(context, url, title, lightMode, sensorEnable);
    }

    @Override
    public void openWebPage(Context context, String url, String title, boolean animated) {
        // Only the sensor flag is read from the URL here. The animated argument fills the
        // light-mode position of startWebPageWithShare.
        WebUrlConfig configuration = new WebUrlConfig(url);
        MyWebActivity.startWebPageWithShare(context, url, title, animated, configuration.isSensorEnable());
    }

    @Override
    public void openOfflinePage(Context context, String packageName, String pageDirPath, boolean lightMode, boolean sensorEnable, boolean hideShareButton, boolean showExportMenu) {
        // Passes the package name and directory path instead of a URL, together with the
        // share-button and export-menu flags.
        MyWebActivity.startWebPageFull(context, packageName, pageDirPath, lightMode, sensorEnable, hideShareButton,showExportMenu);
    }

    @Override
    public void openWebPage(String url, String title) {
        // With no Context available, this overload uses the activity's service-side starter.
        MyWebActivity.startWebPageFromService(url, title);
    }

    @Override
    public void openWebPage(Context context, String url, String title) {
        // Both the light-mode flag and the sensor flag come from the URL's configuration.
        WebUrlConfig configuration = new WebUrlConfig(url);
        MyWebActivity.startWebPageWithShare(context, url, title, configuration.isLightMode(), configuration.isSensorEnable());
    }

    @Override
    public String getOfflinePage(String packageName, String pageDirPath) {
        OfficePkgManager exportListener = OfficePkgManager.getInstance();
        // Returns whatever address the manager builds for this page inside the package.
        return exportListener.getOfflinePage(packageName, pageDirPath);
    }

    @Override
    public boolean isLatestOfflinePackage(String packageName) {
        OfficePkgManager urlPackageChecker = OfficePkgManager.getInstance();
        // The answer comes entirely from the manager's record for this package name.
        return urlPackageChecker.isLatestPackage(packageName);
    }

    @Override
    public void openOfflinePage(Context context, String packageName, String url, String title, boolean lightMode, boolean sensorEnable) {
        OfficePkgManager exportListener = OfficePkgManager.getInstance();
        // Here url is a page path inside the named package, turned into the real address before
        // launch.
        String realUrl = exportListener.getOfflinePage(packageName, url);
        MyWebActivity.startWebPageWithShare(context, realUrl, title, lightMode, sensorEnable);
    }

}
