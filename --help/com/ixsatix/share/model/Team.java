package com.ixsatix.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Team
 */
@Deprecated
public class Team implements Serializable {

    /**
     * 团队ID
     */
    @SerializedName("team_id")
    public long teamId;
    /**
     * 团队名称
     */
    public String name;
    /**
     * 团队显示logo
     */
    public String avatar;
    /**
     * 团队简介
     */
    public String intro;
    /**
     * 创建的时间
     */
    @SerializedName("created_at")
    public long createdAt;
    /**
     * 团队成员权限
     */
    @SerializedName("user_verification")
    public int userVerification;
    /**
     * 群发贴权限
     */
    @SerializedName("post_roles")
    public int postRoles;
    /**
     * 团队类型
     */
    public int type;
    /**
     * 团队拥有者Id
     */
    @SerializedName("owner_id")
    public long ownerId;
    /**
     * 团队发布状态
     */
    public PublishState isPublishCompleted = PublishState.IDLE;
    /**
     * 团队成员数
     */
    @SerializedName("users_count")
    public int usersCount;
    /**
     * 团队成员数最大值
     */
    @SerializedName("users_count_max")
    public int usersCountMax;
    /**
     * 团队公告
     */
    public String notice;

    /**
     * Gson maps this by the field name isPublishCompleted. The field stays IDLE when that key is
     * absent.
     */
    public enum PublishState {
        // 空闲
        IDLE,
        // 发布成功
        SUCCESS,
        // 发布失败
        FAIL
    }

    /**
     * 判断是否有PublishDynamic权限
     */
    public boolean hasPublishDynamicPermissions() {
        // Always false. No field is checked.
        return false;
    }
}
