package com.huaban.android.common.Models.Enums;

public enum NotificationAction {
    NotificationActionLike(0),
    NotificationActionComment(1),
    NotificationActionMentioned(2);

    private int key;

    NotificationAction(int key) {
        this.key = key;
    }

    /**
     * Keys 0 to 2 map to constants; any other number returns null.
     */
    public static NotificationAction findByAbbr(int key) {
        for(NotificationAction s : values()) {
            if(s.key == key) return s;
        }
        return null;
    }
}
