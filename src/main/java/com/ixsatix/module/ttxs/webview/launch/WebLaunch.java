/*
 * Initializes the web view module: it passes the shared HTTP configuration to WebConfigurator,
 * then initializes the WebCacheManager singleton. It is registered through the InitComponent
 * annotation with background set to true.
 */
package com.ixsatix.module.ttxs.webview.launch;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.http.HttpConfig;
import com.ixsatix.init.annotation.InitComponent;
import com.ixsatix.init.engine.IComponentInit;
import com.ixsatix.module.ttxs.webview.web.WebConfigurator;
import com.ixsatix.module.ttxs.webview.web.WebCacheManager;

/**
 * @description webView模块初始化类
 */
@Keep
@InitComponent(background = true)
public class WebLaunch implements IComponentInit {

    @Override
    public void init(@NonNull Application application) {
        WebConfigurator.setup(HttpConfig.get());
        WebCacheManager.getInstance().init();
    }
}
