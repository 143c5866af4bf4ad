package webevent

/** EventBus event of a result for a legacy page's JS callback. */
class WebCallbackEvent
