package event

/** Posted on EventBus when an editor hands a saved file to the share page. */
class ShareEvent(val path: String)
