package events

/**
 * Posted when a colour of one background colour tab is tapped; every tab clears its own selection.
 */
class ClickEvent(val click: Boolean)
