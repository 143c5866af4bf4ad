package com.huaban.android.homewidget;

/**
 * One row of the widget table: its pinid and url columns.
 */
class MyFollowData {
     String mPinid;
     String mUrl;
}
