package events

/** An editor screen error posted to the open editor screen. */
class ErrorEvent
