package com.ixsatix.share.content;

import java.io.Serializable;
import java.util.List;

/**
 * 公共参数
 */
public abstract class ShareContent implements Serializable {

    /**
     * Each subclass constructor sets this to a ShareContentType value; it stays 0 (IDLE) if none
     * is set. Base getters return null, 0 or false, and subclasses override only the fields their
     * type carries.
     */
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Returns this so calls can chain. Calling it replaces the type set by a subclass constructor.
     */
    public ShareContent type(int type) {
        this.type = type;
        return this;
    }

    // 缩略图的字节数据
    public  byte[] getThumbBmpBytes() {
        return null;
    }

    // 标题
    public  String getTitle() {
        return null;
    }

    // 摘要
    public  String getSummary() {
        return null;
    }

    // 图片路径
    public  String getImagePath() {
        return null;
    }

    // 多图路径列表
    public  List<String> getImageList() {
        return null;
    }

    // 视频路径
    public  String getVideoPath() {
        return null;
    }

    // 音乐的分享链接地址
    public  String getMusicUrl() {
        return null;
    }

    // 网页的分享链接地址
    public  String getURL() {
        return null;
    }

    // 小程序版本类型
    public  int getMiniprogramType() {
        return 0;
    }

    // 用于小程序跳转路径
    public  String getPath() {
        return null;
    }

    // 目标小程序的用户名
    public  String getUserName() {
        return null;
    }

    // 是否需要分享ticket，true表示需要
    public  boolean isWithShareTicket() {
        return false;
    }
}
