package app.ffmpeg;

import com.arthenica.ffmpegkit.d_2;

/**
 * Receives a session object; implementers act on it when it is delivered.
 */
public interface SessionCallback {

    public void onSession(d_2 sessionable);
}
