package com.huaban.android.common.Models.Enums;

public enum BoardPrivateType {

    BoardTypeNormal(0),
    BoardTypeAbnormal(1),
    BoardTypeQuickCollect(2);

    private int key;

    BoardPrivateType(int key) {
        this.key = key;
    }

    /**
     * Linear scan over values(); returns null when no constant carries the given key.
     */
    public static BoardPrivateType findByAbbr(int key) {
        for(BoardPrivateType s : values()) {
            if(s.key == key) return s;
        }
        return null;
    }
}
