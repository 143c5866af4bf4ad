package com.huaban.android.common.Models;

import java.util.List;

/**
 * Wrapper holding one list of explore entries.
 */
public class HBExploreResult {

    private List<HBExplore> explores;

    public List<HBExplore> getExplores() {
        return explores;
    }

    public void setExplores(List<HBExplore> explores) {
        this.explores = explores;
    }
}
