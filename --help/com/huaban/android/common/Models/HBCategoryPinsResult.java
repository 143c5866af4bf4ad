package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder with explore entries and pins as separate lists; either may be null.
 */
public class HBCategoryPinsResult {
    private List<HBExplore> explores;
    private List<HBPin> pins;

    public List<HBExplore> getExplores() {
        return explores;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public void setExplores(List<HBExplore> explores) {
        this.explores = explores;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }
}
