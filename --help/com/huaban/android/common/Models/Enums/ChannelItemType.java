package com.huaban.android.common.Models.Enums;

public enum ChannelItemType {

    ChannelItemTypeImageWithText(1),
    ChannelItemTypeText(2),
    ChannelItemTypeImage(3);

    private int key;

    ChannelItemType(int key) {
        this.key = key;
    }

    /**
     * Keys start at 1; 0 or any unlisted number returns null.
     */
    public static ChannelItemType findByAbbr(int key) {
        for(ChannelItemType s : values()) {
            if(s.key == key) return s;
        }
        return null;
    }
}
