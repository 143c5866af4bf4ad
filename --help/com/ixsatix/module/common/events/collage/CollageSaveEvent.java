package com.ixsatix.module.common.events.collage;

import com.ixsatix.module.common.events.CommonEvent;

public class CollageSaveEvent extends CommonEvent {

    public CollageSaveEvent(String msg) {
        super(msg);
    }

    public CollageSaveEvent() {
    }
}
