package com.em.ads.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkRule implements Serializable {
    /**
     * 规则标记
     */
    public String tag;
    /**
     * 对应的规则
     */
    public List<Integer> sort;

    /**
     * 规则对应的流量分配比
     */
    public double percent;

    /*分组控制，开始分组*/
    public int lowLimit;

    /*分组控制，结束分组*/
    public int highLimit;

    /*规则信道集合*/
    public ArrayList<SdkSupplier> sortedSuppliers;

    /**
     * Lists start empty rather than null. Percent and both group limits start at 0 until set.
     */
    public SdkRule() {
        tag = "default";
        sort = new ArrayList<>();
        percent = 0.0D;
        lowLimit = 0;
        highLimit = 0;
        sortedSuppliers = new ArrayList<>();
    }

    /**
     * Fallback rule taking 100 percent of traffic with sort [1]. The sort list is a singletonList,
     * so adding to or removing from it throws UnsupportedOperationException.
     */
    public static SdkRule defaultRule() {
        SdkRule rule = new SdkRule();
        rule.setTag("default");
        rule.setSort(Collections.singletonList(1));
        rule.setPercent(100.0D);
        return rule;
    }

    public int getHighLimit() {
        return highLimit;
    }

    public int getLowLimit() {
        return lowLimit;
    }

    public double getPercent() {
        return percent;
    }

    public List<Integer> getSort() {
        return sort;
    }

    public ArrayList<SdkSupplier> getSortedSuppliers() {
        return sortedSuppliers;
    }

    public String getTag() {
        return tag;
    }

    public void setHighLimit(int highLimit) {
        this.highLimit = highLimit;
    }

    public void setLowLimit(int lowLimit) {
        this.lowLimit = lowLimit;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setSort(List<Integer> sort) {
        this.sort = sort;
    }

    public void setSortedSuppliers(ArrayList<SdkSupplier> sortedSuppliers) {
        this.sortedSuppliers = sortedSuppliers;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
