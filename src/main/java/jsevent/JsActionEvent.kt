package jsevent

/** EventBus event of a JS action for the open legacy page. */
class JsActionEvent
