/*
 * Carries one notification about channel activity: its id and time, the kind of action, the user
 * who acted, the channel and channel item involved, a sequence number and an open-ended map of
 * extra values. Unlike the neighbouring models it has no Parcel logic; it only stores what callers
 * set.
 */
package submodules.huaban.common.Models;

import java.util.HashMap;

import submodules.huaban.common.Models.Enums.NotificationAction;

public class HBChannelNotification {
    private long notificationId;
    private long createdAt;
    /**
     * The action kind comes from the Enums package and stays null until setType is called.
     */
    private NotificationAction type;
    private HBUser operator;
    private HBChannel channel;
    private HBChannelItem channelItem;
    private long seq;
    /**
     * Values are typed Object, so readers must check or cast each entry themselves. The getter
     * hands back the stored map itself, so changes made through it affect this notification.
     */
    private HashMap<String, Object> extra;
    
    public long getNotificationId() {
        return notificationId;
    }
    
    public long getCreatedAt() {
        return createdAt;
    }
    
    public NotificationAction getType() {
        return type;
    }
    
    public HBUser getOperator() {
        return operator;
    }
    
    public HBChannel getChannel() {
        return channel;
    }
    
    public HBChannelItem getChannelItem() {
        return channelItem;
    }
    
    public long getSeq() {
        return seq;
    }
    
    public HashMap<String, Object> getExtra() {
        return extra;
    }
    
    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
    
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
    
    public void setType(NotificationAction type) {
        this.type = type;
    }
    
    public void setOperator(HBUser operator) {
        this.operator = operator;
    }
    
    public void setChannel(HBChannel channel) {
        this.channel = channel;
    }
    
    public void setChannelItem(HBChannelItem channelItem) {
        this.channelItem = channelItem;
    }
    
    public void setSeq(long seq) {
        this.seq = seq;
    }
    
    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }
}
