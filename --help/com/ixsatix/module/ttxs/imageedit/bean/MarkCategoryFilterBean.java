package com.ixsatix.module.ttxs.imageedit.bean;

import java.io.Serializable;

public class MarkCategoryFilterBean implements Serializable {

    private long id;
    private String name;
    /**
     * Uses the ConfigBean nested in MarkFunctionFilterBean, so changing that class changes this
     * shape too.
     */
    private MarkFunctionFilterBean.ConfigBean config;

    public MarkFunctionFilterBean.ConfigBean getConfig() {
        return config;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
