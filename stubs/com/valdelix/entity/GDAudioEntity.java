// Stand-in for the valdelix media engine SDK: an audio clip placed on the timeline (times in ms).
package com.valdelix.entity;

public class GDAudioEntity {
    private String path;
    private long startPosInQueue;
    private long startPosSelf;
    private long duration;

    public GDAudioEntity(String path, long startPosInQueue, long startPosSelf, long duration) {
        this.path = path;
        this.startPosInQueue = startPosInQueue;
        this.startPosSelf = startPosSelf;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getStartPosInQueue() {
        return startPosInQueue;
    }

    public long getStartPosSelf() {
        return startPosSelf;
    }

    public long getDuration() {
        return duration;
    }
}
