package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder for the banner list; it is null until set.
 */
public class HBBannerResult {
    private List<HBBanner> banners;

    public List<HBBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<HBBanner> banners) {
        this.banners = banners;
    }
}
