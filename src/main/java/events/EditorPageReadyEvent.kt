package events

/**
 * Posted when the first page of an editor screen ([key]: its activity's object id) is laid out.
 */
class EditorPageReadyEvent(val key: String, val ready: Boolean)
