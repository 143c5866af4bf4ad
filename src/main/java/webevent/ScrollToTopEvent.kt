package webevent

/** EventBus event: the hosting tab asks its legacy page to scroll to the top and refresh. */
class ScrollToTopEvent
