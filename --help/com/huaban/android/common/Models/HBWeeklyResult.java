package com.huaban.android.common.Models;

import java.util.List;

/**
 * Response wrapper carrying either a weekly list or a single weekly. Unset fields stay null.
 */
public class HBWeeklyResult {
    private List<HBWeekly> weeklies;

    private HBWeekly weekly;

    public List<HBWeekly> getWeeklies() {
        return this.weeklies;
    }

    public HBWeekly getWeekly() {
        return this.weekly;
    }

    public void setWeeklies(List<HBWeekly> weeklies) {
        this.weeklies = weeklies;
    }

    public void setWeekly(HBWeekly weekly) {
        this.weekly = weekly;
    }
}
