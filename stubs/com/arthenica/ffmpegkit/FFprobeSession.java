// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): one FFprobe run. No probe engine is here, so every
// run fails; like ffprobe's JSON writer on a failed read, its output is an empty JSON object.
package com.arthenica.ffmpegkit;

import app.ffmpeg.ReturnCode;

public class FFprobeSession implements Session {
    private final long sessionId;

    FFprobeSession(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public ReturnCode getReturnCode() {
        return new ReturnCode(FFmpegSession.NOT_AVAILABLE);
    }

    @Override
    public String getOutput() {
        return "{}";
    }

    @Override
    public String getFailStackTrace() {
        return null;
    }
}
