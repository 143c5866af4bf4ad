package com.ixsatix.foundations.framework.door;

public class PreDoorEvent {

    public PreDoorEvent(boolean isHeartBeat, int count) {
        this.isHeartBeat = isHeartBeat;
        this.count = count;
    }

    public PreDoorEvent(boolean isHeartBeat) {
        this.isHeartBeat = isHeartBeat;
    }

    /**
     * count stays 0 unless it is passed in or set later.
     */
    public PreDoorEvent() {
        this.isHeartBeat = false;
    }

    public boolean isHeartBeat;
    public int count;
}
