package webevent

/**
 * Posted when the last web container closes; url is the page it had opened.
 */
class WebContainerDestroyedEvent(val url: String?)
