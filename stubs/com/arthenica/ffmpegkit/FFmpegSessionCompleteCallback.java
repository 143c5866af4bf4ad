// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): told when an asynchronous run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
