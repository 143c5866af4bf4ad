package events

/**
 * Asks the editor screen to draw every text's font into its bitmap (the editor's text styles recovered, the
 * current frame shown still meanwhile) before the work is shared or saved.
 */
class FontBitmapEvent
