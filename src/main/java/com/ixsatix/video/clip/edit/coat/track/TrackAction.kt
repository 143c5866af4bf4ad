package com.ixsatix.video.clip.edit.coat.track

import model.TimeRange2

/**
 * A change of one coat of a track; the coats tied to that coat follow it with actions of their
 * own (TriggerRegistry).
 */
sealed class TrackAction(val uuid: String) {

    /** The coat moves from one place of the main track to another. */
    class MoveAction(uuid: String, val fromIndex: Int, val toIndex: Int) : TrackAction(uuid)

    /** The part of the coat's media that plays changes from [current] to [des]. */
    class TimeAction(uuid: String, val current: TimeRange2, val des: TimeRange2) : TrackAction(uuid)

    /** The coat [uuid] is tied to the coat that [trigger] changes and follows it. */
    class FollowAction(uuid: String, val trigger: TrackAction) : TrackAction(uuid)
}
