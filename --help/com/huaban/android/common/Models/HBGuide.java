package com.huaban.android.common.Models;

import java.util.List;

/**
 * Guide data: category and job lists.
 */
public class HBGuide {
    private List<HBCategory> categories;
    private List<HBJob> jobs;

    public List<HBCategory> getCategories() {
        return categories;
    }

    public List<HBJob> getJobs() {
        return jobs;
    }

    public void setCategories(List<HBCategory> categories) {
        this.categories = categories;
    }

    public void setJobs(List<HBJob> jobs) {
        this.jobs = jobs;
    }
}
