package com.huaban.android.common.Models.Enums;

public enum NotificationType {

    NotificationTypeComment(1),
    NotificationTypeLikePin(2),
    NotificationTypeFollowUser(3),
    NotificationTypeRepin(4),
    NotificationTypeRepin2nd(5),
    NotificationTypeLikeBoard(6),
    NotificationTypePinText(7),
    NotificationTypeFollowBoard(8);

    private int key;

    NotificationType(int key) {
        this.key = key;
    }

    /**
     * Keys run 1 to 8 with no gaps; a scan of eight values, null outside that range.
     */
    public static NotificationType findByAbbr(int key) {
        for(NotificationType s : values()) {
            if(s.key == key) return s;
        }
        return null;
    }

}
