package event

/**
 * Posted on the EventBus when a use session of the app starts (the screen comes back on).
 */
class SessionStartEvent
