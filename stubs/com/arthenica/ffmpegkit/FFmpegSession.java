// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): one FFmpeg run. The stream-copy remux to MP4 runs for
// real (StreamCopyRemux); no codec engine is here, so any other command ends with a failing return code and
// says why in its output.
package com.arthenica.ffmpegkit;

import app.ffmpeg.ReturnCode;
import java.util.List;

public class FFmpegSession implements Session {
    static final int NOT_AVAILABLE = 1;
    /** FFmpeg's return code for a cancelled run. */
    static final int CANCEL = 255;

    private final long sessionId;
    private final List<String> arguments;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;
    private volatile String output = "";

    FFmpegSession(long sessionId, List<String> arguments) {
        this.sessionId = sessionId;
        this.arguments = arguments;
    }

    void run() {
        StreamCopyRemux remux = StreamCopyRemux.parse(arguments);
        if (remux == null) {
            output = "ffmpeg is not available on this host: " + String.join(" ", arguments);
            returnCode = new ReturnCode(NOT_AVAILABLE);
            return;
        }
        try {
            remux.run(() -> cancelled);
            returnCode = new ReturnCode(ReturnCode.SUCCESS);
        } catch (java.util.concurrent.CancellationException e) {
            returnCode = new ReturnCode(CANCEL);
        } catch (Exception e) {
            output = String.valueOf(e.getMessage());
            returnCode = new ReturnCode(NOT_AVAILABLE);
        }
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    /** Null while the run goes on. */
    @Override
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String getOutput() {
        return output;
    }

    @Override
    public String getFailStackTrace() {
        return null;
    }
}
