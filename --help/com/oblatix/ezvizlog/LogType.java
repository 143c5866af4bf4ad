package com.oblatix.ezvizlog;

/**
 * When an event is sent: INSTANT at once, BATCH with the next timed upload.
 */
public enum LogType {
    INSTANT,
    BATCH
}
