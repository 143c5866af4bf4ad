package app.event

/**
 * A message posted on the EventBus for the open web and Flutter pages; message is its text (often
 * JSON).
 */
class EventMessage(val message: String) : BaseMessage(message) {

    /** The text that the Flutter side receives. */
    fun payload(): String = message
}
