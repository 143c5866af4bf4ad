package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * An event for the log server; subclasses add their fields, the name tells the server its kind.
 */
public class CommonEvent {

    @SerializedName("systemName")
    private final String systemName;

    @SerializedName("timestamp")
    private long timestamp = System.currentTimeMillis();

    public CommonEvent(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemName() {
        return systemName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
