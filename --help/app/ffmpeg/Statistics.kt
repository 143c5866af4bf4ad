package app.ffmpeg

/**
 * Represents a statistics entry of a session.
 */
open class Statistics(
    /**
     * Session identifier this statistics entry was created for.
     *
     * @return session identifier
     */
    open val sessionId: Long,
    /**
     * Video frame number.
     *
     * @return video frame number
     */
    open val videoFrameNumber: Int,
    /**
     * Video fps.
     *
     * @return video fps
     */
    open val videoFps: Float,
    /**
     * Video quality.
     *
     * @return video quality
     */
    open val videoQuality: Float,
    /**
     * Output size.
     *
     * @return output size
     */
    open val size: Long,
    /**
     * Time.
     *
     * @return time
     */
    open val time: Double,
    /**
     * Bitrate.
     *
     * @return bitrate
     */
    open val bitrate: Double,
    /**
     * Speed.
     *
     * @return speed
     */
    open val speed: Double
) {
    /**
     * Lists all eight fields in constructor order. The properties are open, so a subclass's
     * overridden values are what get printed here.
     */
    override fun toString(): String {
        return "Statistics{" +
            "sessionId=" + sessionId +
            ", videoFrameNumber=" + videoFrameNumber +
            ", videoFps=" + videoFps +
            ", videoQuality=" + videoQuality +
            ", size=" + size +
            ", time=" + time +
            ", bitrate=" + bitrate +
            ", speed=" + speed +
            '}'
    }
}
