/*
 * Declares the settings for running an FFmpeg session, such as async mode, log redirection,
 * timeout and session options.
 */
package app.ffmpeg;

import com.arthenica.ffmpegkit.LogRedirectionStrategy;

public interface FFmpegConfig {
    boolean isAsync();
    LogRedirectionStrategy getLogStrategy();
    ReturnCode getStatisticsCallback();
    long getTimeout();
    SessionOptions getSessionOptions();
    void attachSession(LogMessage message);
}
