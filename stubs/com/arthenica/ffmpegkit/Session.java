// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): what a finished FFmpeg run reports.
package com.arthenica.ffmpegkit;

import app.ffmpeg.ReturnCode;

public interface Session {
    long getSessionId();

    ReturnCode getReturnCode();

    String getOutput();

    String getFailStackTrace();
}
