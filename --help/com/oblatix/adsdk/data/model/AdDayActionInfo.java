package com.oblatix.adsdk.data.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One slot's exposures and skips on one day (the day it was made), kept for the daily caps.
 */
public class AdDayActionInfo {

    private String day = today();
    private int exposeCount;
    private int skipCount;

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isToday() {
        return today().equals(day);
    }

    public String getDay() {
        return day;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }
}
