package event

/** EventBus event: the materials of one material type (e.g. 11, filters) and tag (e.g. "filter") are to be loaded anew. */
class ModuleEvent(val type: Int, val tag: String?)
