package com.huaban.android.common.Models;

/**
 * Plain model of a direct-message conversation, not Parcelable.
 */
public class HBConversation {
    /**
     * conversationId : 12345
     * userId : 12345
     * withUserId : 12345
     * withUser : HBUser
     * unread : true
     * lastMessage : {"from":12345,"to":12345,"content":"I am sending message","ts":175318764,"id":12345}
     * blocked : 0
     * hidden : 0
     * updatedAt : 175318764
     */

    private Long conversationId;
    /**
     * conversationId above is a boxed Long and may be null, while userId and withUserId are
     * primitives that default to 0.
     */
    private long userId;
    private long withUserId;
    private HBUser withUser;
    private boolean unread;
    private HBDirectMessage lastMessage;
    /**
     * blocked and hidden are boxed Integers and may be null. Unboxing either into an int throws
     * NullPointerException, so check for null first.
     */
    private Integer blocked;
    private Integer hidden;
    private long updatedAt;

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWithUserId() {
        return withUserId;
    }

    public void setWithUserId(long withUserId) {
        this.withUserId = withUserId;
    }

    public HBUser getWithUser() {
        return withUser;
    }

    public void setWithUser(HBUser withUser) {
        this.withUser = withUser;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public HBDirectMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(HBDirectMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    /**
     * updatedAt is a primitive long, so an unset value reads as 0.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }


}
