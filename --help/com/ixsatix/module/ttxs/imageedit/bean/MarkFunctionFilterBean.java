package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * Tree node whose children are the same type. Children is null when the JSON has none, so callers
 * must check before iterating.
 */
public class MarkFunctionFilterBean implements Serializable {

    private ConfigBean config;
    private List<MarkFunctionFilterBean> children;
    private long id;
    private String name;

    @Nullable
    public List<MarkFunctionFilterBean> getChildren() {
        return children;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static class ConfigBean implements Serializable {
        public String getType() {
            return type;
        }

        private String type;
    }
}
