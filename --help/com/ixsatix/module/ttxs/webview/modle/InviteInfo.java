package com.ixsatix.module.ttxs.webview.modle;

import com.ixsatix.module.common.model.BaseResult;

public class InviteInfo extends BaseResult {

    /**
     * Scene names to compare against getShareScene().
     */
    static public final String SENCE_WEIXIN = "WeChatSession";
    static public final String SENCE_TIME_LINE = "WeChatTimeline";

    static public final String SENCE_WEIBO = "Weibo";
    static public final String SENCE_QQ = "QQ";
    static public final String SENCE_QZONE = "QZone";

    public Data data;

    /**
     * Every getter returns null when data is absent, so callers must check each value for null.
     */
    public String getShareScene() {
        return data == null ? null : data.shareScene;
    }

    public String getInviteTitle() {
        return data == null ? null : data.invite_title;
    }

    public String getInviteDesc() {
        return data == null ? null : data.invite_desc;
    }

    public String getInviteUrl() {
        return data == null ? null : data.invite_url;
    }

    public String getInviteIcon() {
        return data == null ? null : data.invite_icon;
    }

    public class Data {
        public String shareScene;
        public String invite_title;
        public String invite_desc;
        public String invite_url;
        public String invite_icon;
    }

}
