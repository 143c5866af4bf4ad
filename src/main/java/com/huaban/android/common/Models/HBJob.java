/*
 * Holds a job's id, name, description and other-job flag; the id, name and description have
 * setters, but the flag has only a getter here.
 */
package com.huaban.android.common.Models;

/**
 * A job a user can pick in the guide and settings.
 */
public class HBJob {
    private long id;
    private String name;
    private String description;
    private boolean isOtherJob;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOtherJob() {
        return isOtherJob;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
