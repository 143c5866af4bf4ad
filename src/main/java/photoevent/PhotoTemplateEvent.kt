package photoevent

/** EventBus event of the photo template screens for the open legacy page. */
class PhotoTemplateEvent
