// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): one FFmpeg run. No codec engine is here, so every
// run ends with a failing return code and says why in its output.
package com.arthenica.ffmpegkit;

import app.ffmpeg.ReturnCode;

public class FFmpegSession implements Session {
    static final int NOT_AVAILABLE = 1;

    private final long sessionId;
    private final String command;

    FFmpegSession(long sessionId, String command) {
        this.sessionId = sessionId;
        this.command = command;
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public ReturnCode getReturnCode() {
        return new ReturnCode(NOT_AVAILABLE);
    }

    @Override
    public String getOutput() {
        return "ffmpeg is not available on this host: " + command;
    }

    @Override
    public String getFailStackTrace() {
        return null;
    }
}
