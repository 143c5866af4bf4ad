package app.ffmpeg

import com.arthenica.ffmpegkit.Level

/**
 * Represents a log message of a session.
 */
open class LogMessage(open val sessionId: Long, open val level: Level, open val message: String) {
    /**
     * The message is single-quoted as-is, without escaping embedded quotes.
     */
    override fun toString(): String {
        return "Log{" +
            "sessionId=" + sessionId +
            ", level=" + level +
            ", message='" + message + '\'' +
            '}'
    }
}
