package com.huaban.android.common.Models;

import java.util.List;

public class HBDailyRecommends {


    /**
     * Call setRecommends first, because the loop dereferences recommends and throws on null. Items
     * added to the list later do not receive this root.
     */
    public void setCoverRoot(String coverRoot) {
        this.coverRoot = coverRoot;
        for (HBDailyRecommend recommend : recommends) {
            recommend.setCoverRoot(coverRoot);
        }
    }

    public String getCoverRoot() {
        return coverRoot;
    }

    public List<HBDailyRecommend> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<HBDailyRecommend> recommends) {
        this.recommends = recommends;
    }

    private List<HBDailyRecommend> recommends;
    private String coverRoot;


}
