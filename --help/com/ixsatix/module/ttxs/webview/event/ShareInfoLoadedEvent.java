package com.ixsatix.module.ttxs.webview.event;

import androidx.annotation.Keep;

/**
 * Event carrying the share info string exactly as passed to the constructor.
 */
@Keep
public class ShareInfoLoadedEvent {

    private String data;

    public ShareInfoLoadedEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
