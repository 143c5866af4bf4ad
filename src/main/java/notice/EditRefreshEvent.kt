package notice

/** EventBus event: the page was edited outside the editor's gestures (an element crop) and is to be redrawn. */
class EditRefreshEvent(val needRefresh: Boolean)
