// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): runs FFprobe commands (see FFprobeSession).
package com.arthenica.ffmpegkit;

public class FFprobeKit {

    public static FFprobeSession execute(String command) {
        return new FFprobeSession(FFmpegKit.nextSessionId());
    }
}
