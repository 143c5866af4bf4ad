package com.ixsatix.module.common.events.login;

import com.ixsatix.module.common.events.BaseEvent;

public class ServerUpdateEvent extends BaseEvent {

    public static final String UPDATING = "updating";

    public ServerUpdateEvent() {
        super(UPDATING);
    }
}
