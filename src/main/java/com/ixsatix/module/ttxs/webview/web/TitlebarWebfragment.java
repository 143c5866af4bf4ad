/*
 * Web fragment that writes its title into the host activity's title bar and hides that bar's
 * right-hand icon and text.
 */
package com.ixsatix.module.ttxs.webview.web;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.module.ttxs.webview.web.webfragment.MyWebFragment;

import titlebar.TitleBar;

/**
* @desc  带有titlebar的webview
*/

public class TitlebarWebfragment extends MyWebFragment {

    /**
     * The empty public constructor lets the framework recreate the fragment; its state comes back
     * through the arguments bundle.
     */
    public TitlebarWebfragment() {
    }

    /**
     * Uses the same argument keys the launching intents use: web_url, title and show_title.
     */
    public static TitlebarWebfragment newInstance(String url, String title, boolean showTitle) {
        final TitlebarWebfragment webfragment = new TitlebarWebfragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("title", title);
        bundle.putBoolean("show_title", showTitle);
        webfragment.setArguments(bundle);
        return webfragment;
    }

    @Override
    protected void initTitle() {
        FragmentActivity activity = getActivity();
        // Does nothing when the host is not an IxsatixActivity or has no title bar.
        if (activity instanceof IxsatixActivity) {
            IxsatixActivity act = (IxsatixActivity) activity;
            TitleBar titleBar = act.getTitleBar();
            if (titleBar != null) {
                titleBar.setTitleText(mArgTitle);
                titleBar.getCustomRightIconView().setVisibility(View.GONE);
                titleBar.getCustomRightTextView().setVisibility(View.GONE);
            }
        }
    }
}
