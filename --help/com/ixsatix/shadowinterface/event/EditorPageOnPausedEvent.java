package com.ixsatix.shadowinterface.event;

/**
 * Posted on the EventBus when an editor page goes to the background, so its drafts and uploads can
 * save their state.
 */
public class EditorPageOnPausedEvent {
}
