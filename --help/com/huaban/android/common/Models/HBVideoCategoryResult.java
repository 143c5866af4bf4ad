package com.huaban.android.common.Models;

import java.util.List;

/**
 * Response wrapper for the category list, which is null until set.
 */
public class HBVideoCategoryResult {
    private List<HBVideoCategory> categories;

    public List<HBVideoCategory> getCategories() {
        return this.categories;
    }

    public void setCategories(List<HBVideoCategory> categories) {
        this.categories = categories;
    }

}
