package com.ixsatix.module.common.listener;

import android.view.View;

/**
 * 防重复点击View.OnClickListener
 *
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    private int intervalSeconds = 1;

    public OnSingleClickListener() {
    }

    /**
     * @param intervalSeconds 设置点击间隔
     */
    public OnSingleClickListener(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void onClick(View v) {
        long timeInMillis = System.currentTimeMillis();
        //两次点击时间间隔小于设定秒数时，只触发第一次点击事件
        if (timeInMillis - lastClickTime >= intervalSeconds * 1000) {
            lastClickTime = timeInMillis;
            singleClick(v);
        }
    }

    /***单次点击事件***/
    public abstract void singleClick(View v);
}
