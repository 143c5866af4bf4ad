/*
 * Starts the web page screen for a URL and puts the options it needs in the intent: the URL,
 * whether to show a title bar, no share button, and whether to follow the device sensor for
 * orientation.
 */
package com.ixsatix.module.ttxs.imageedit.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.webview.web.MyWebActivity;

/**
 * Description: web页面
 */
public class WebPadTemplateActivity extends MyWebActivity {

    public static void start(Context context, String webUrl, boolean sensorOrientation) {
        if (!(context instanceof Activity)) {
            context = IxsatixApplication.getContext();
        }
        boolean showTitle;
        // A null URL skips both checks and leaves the title hidden. The two checks differ:
        // "privacy.html" must end the URL, while "service.html" may appear anywhere in it.
        if (webUrl != null && (webUrl.endsWith("privacy.html") || webUrl.contains("service.html"))) {
            //隐私页面和用户协议页面显示标题部分
            showTitle = true;
        } else {
            showTitle = false;
        }
        Intent intent = new Intent(context, WebPadTemplateActivity.class);
        intent.putExtra("web_url", webUrl);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("show_share", false);
        intent.putExtra("sensor_orientation", sensorOrientation);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context requires a new task, so this branch
            // adds FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IxsatixApplication.getContext().startActivity(intent);
        }
    }
}
