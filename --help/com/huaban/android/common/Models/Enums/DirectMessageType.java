package com.huaban.android.common.Models.Enums;

public enum DirectMessageType {

    DirectMessageTypeReceived(0),
    DirectMessageTypeSent(1);

    private int key;

    DirectMessageType(int key) {
        this.key = key;
    }

    /**
     * Returns null for any key other than 0 or 1.
     */
    public static DirectMessageType findByAbbr(int key) {
        for(DirectMessageType s : values()) {
            if(s.key == key) return s;
        }
        return null;
    }
}
