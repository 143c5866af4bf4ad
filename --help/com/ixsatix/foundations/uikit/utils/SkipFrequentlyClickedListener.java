package com.ixsatix.foundations.uikit.utils;

import android.view.View;

public abstract class SkipFrequentlyClickedListener implements View.OnClickListener {

    // 默认是1s的频繁间隔
    public static final int FREQUENT_INTERVAL = 1000;

    // 记录上一次点击事件的时间（ms）
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();

        // The time updates even for dropped clicks, so taps under 1000 ms apart keep being
        // ignored. The first click always passes.
        if (clickTime - lastClickTime > FREQUENT_INTERVAL) {
            // 频率正常，回调合法点击
            onValidClick(v);
        }
        // 更新上次点击的ms
        lastClickTime = clickTime;
    }

    /**
     * 点击频率合法
     *
     * @param v View
     */
    protected abstract void onValidClick(View v);
}
