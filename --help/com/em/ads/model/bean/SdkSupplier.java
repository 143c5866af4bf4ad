package com.em.ads.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 渠道配置
 */
public class SdkSupplier implements Comparable<SdkSupplier>, Serializable {

    /**
     * 渠道的应用ID
     */
    @SerializedName("channelAppCode")
    public String appId;

    /**
     * 渠道类型
     */
    private Integer channel;

    /**
     * 渠道的slotKey
     */
    @SerializedName("channelSlotCode")
    public String adspotId;

    /**
     * 渠道配置的ecpm
     */
    private Integer ecpm;

    /**
     * 渠道的超时时间
     */
    private int overtime;

    /**
     * 规则类型
     */
    private int ruleType = 2;
    /**
     * 渠道规则类型
     */
    private int channelRuleType;

    /**
     * 广告类型
     */
    private Integer emAdType = 0;

    /**
     * 广告位ID
     */
    private Integer emSlotId = 0;
    /**
     * 索引
     */
    public int index = -1;

    /**
     * 渠道标记
     */
    public String tag = "";
    /**
     * 版本标记
     */
    public int versionTag = -1;
    /**
     * 规则标记
     */
    public String ruleTag = "";

    /**
     * 广告状态
     */
    public int adStatus = -1;

    /**
     * 优先级，越小越优先
     */
    public int priority = 1;

    /**
     * 请求唯一ID
     */
    private String reqId;
    /**
     * 开始请求的时间戳
     */
    private long requestStart;

    /**
     * 请求结束的时间戳
     */
    private long requestEnd;

    public int getAdStatus() {
        return adStatus;
    }

    public String getAdspotId() {
        return adspotId;
    }

    public String getAppId() {
        return appId;
    }

    public Integer getChannel() {
        return channel;
    }

    public int getChannelRuleType() {
        return channelRuleType;
    }

    /**
     * Returns the ecpm from the config as an Integer, which is null when it was never set.
     */
    public Integer getDefaultEcpm() {
        return ecpm;
    }

    public Integer getEmAdType() {
        return emAdType;
    }

    public Integer getEmSlotId() {
        return emSlotId;
    }

    public int getIndex() {
        return index;
    }

    public int getOvertime() {
        return overtime;
    }

    public int getPriority() {
        return priority;
    }

    public String getReqId() {
        return reqId;
    }

    /**
     * 获取广告请求时长，未结束时以当前时间作为结束时间
     *
     * @return long型时长，单位ms
     */
    public long getRequestDuration() {
        // A supplier whose request never started reports -1 rather than a duration.
        if (requestStart == 0) return -1;

        // This writes the current time into requestEnd, so later calls return the same value. With
        // start 1000 and a call at 1250, this call returns 250 and every later call also returns
        // 250, until requestEnd() is called again.
        if (requestEnd == 0) requestEnd = System.currentTimeMillis();

        return requestEnd - requestStart;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public String getRuleTag() {
        return ruleTag;
    }


    /**
     * Holds 2 until setRuleType is called.
     */
    public int getRuleType() {
        return ruleType;
    }

    public String getTag() {
        return tag;
    }

    public int getVersionTag() {
        return versionTag;
    }

    public void requestEnd() {
        this.requestEnd = System.currentTimeMillis();
    }

    /**
     * Does not clear requestEnd, so an end time recorded earlier still counts after a restart.
     */
    public void requestStart() {
        this.requestStart = System.currentTimeMillis();
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void setAdspotId(String id) {
        this.adspotId = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setChannelRuleType(int channelRuleType) {
        this.channelRuleType = channelRuleType;
    }

    public void setEcpm(Integer ecpm) {
        this.ecpm = ecpm;
    }

    public void setEmAdType(Integer emAdType) {
        this.emAdType = emAdType;
    }

    public void setEmSlotId(Integer emSlotId) {
        this.emSlotId = emSlotId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOvertime(int overtime) {
        this.overtime = overtime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRuleTag(String ruleTag) {
        this.ruleTag = ruleTag;
    }


    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVersionTag(int versionTag) {
        this.versionTag = versionTag;
    }

    @Override
    public String toString() {
        return "SdkSupplier{" +
                "tag='" + tag + '\'' +
                ", appId='" + appId + '\'' +
                ",adspotId='" + adspotId + '\'' +
                ", channel=" + channel +
                ", emAdType=" + emAdType +
                ", ruleType=" + ruleType +
                '}';
    }

    /**
     * 按优先级数值从小到大排列
     */
    @Override
    public int compareTo(SdkSupplier o) {
        // Smaller priority sorts first: priorities 3, 1, 2 order as 1, 2, 3. Equal priorities
        // return 0, so a stable sort keeps their input order.
        if (this.priority < o.priority) {
            return -1;
        } else if (this.priority == o.priority) {
            return 0;
        }
        return 1;

    }

}
