/*
 * Holds one direct-message conversation as seen by its owner: the ids of both users, the unread
 * flag, the last update time, hidden and blocked markers, the last message and the other user. It
 * is a plain holder with no Parcel or Realm code.
 */
package submodules.huaban.common.Models;

//会话
public class HBConversation {
    
    /**
     * A boxed Long, so a conversation can exist here without an id.
     */
    private Long conversationId; //会话的ID
    private long userId; //会话属于的用户id
    private long withUserId; //会话的对方用户ID
    private boolean unread; //会话是否未读
    private long updatedAt; //更新消息的时间
    /**
     * A boxed Integer, so it may be null when not given. Nothing in this class maps its numbers to
     * true or false.
     */
    private Integer hidden; //是否隐藏
    /**
     * Uses the same boxed form as hidden and is read and written unchanged.
     */
    private Integer blocked; //是否被屏蔽
    private HBDirectMessage lastMessage; //会话里的最后一条消息
    private HBUser withUser; //会话的对方用户
    
    public Integer getBlocked() {
        return blocked;
    }
    
    public Long getConversationId() {
        return conversationId;
    }
    
    public Integer getHidden() {
        return hidden;
    }
    
    public HBDirectMessage getLastMessage() {
        return lastMessage;
    }
    
    public long getUpdatedAt() {
        return updatedAt;
    }
    
    public long getUserId() {
        return userId;
    }
    
    public HBUser getWithUser() {
        return withUser;
    }
    
    public long getWithUserId() {
        return withUserId;
    }
    
    public boolean isUnread() {
        return unread;
    }
    
    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }
    
    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }
    
    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }
    
    public void setLastMessage(HBDirectMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
    
    public void setUnread(boolean unread) {
        this.unread = unread;
    }
    
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
    
    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public void setWithUser(HBUser withUser) {
        this.withUser = withUser;
    }
    
    public void setWithUserId(long withUserId) {
        this.withUserId = withUserId;
    }
}
