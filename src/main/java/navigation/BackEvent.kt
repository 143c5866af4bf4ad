package navigation

/** EventBus event: go back in the pad screen that hosts a page; [type] names the page kind (2: a web page). */
class BackEvent(val type: Int)
