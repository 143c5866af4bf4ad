package events

/**
 * Posted when the collage editor's save ends; CollageEditorPlugin waits for it to answer "save".
 */
class SaveResultEvent(val path: String)
