package com.ixsatix.module.common.events.login;

import com.ixsatix.module.common.events.BaseEvent;

public class MigrationUserEvent extends BaseEvent {

    public static final String SWITCHING = "switching";

    public MigrationUserEvent() {
        super(SWITCHING);
    }
}
