package app.ffmpeg;

import com.arthenica.ffmpegkit.Session;

/**
 * Receives a session object; implementers act on it when it is delivered.
 */
public interface SessionCallback {

    public void onSession(Session sessionable);
}
