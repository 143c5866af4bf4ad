package com.huaban.android.common.Models;

import java.util.List;

/**
 * Wrapper holding one pin list.
 */
public class HBMultiCategoryPins {
    private List<HBPin> pins;

    public List<HBPin> getPins() {
        return pins;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }
}
