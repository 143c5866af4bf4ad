package exportevent

/** EventBus event of an editor export result for the open legacy page. */
class ExportResultEvent
