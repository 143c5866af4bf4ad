package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder for a list of categories; the list may be null.
 */
public class HBCategoryResult {

    private List<HBCategory> categories;

    public List<HBCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<HBCategory> categories) {
        this.categories = categories;
    }
}
