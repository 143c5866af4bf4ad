package events

/** Cancels the editor screen's running font bitmap job (the screen is closing). */
class FontBitmapCancelEvent
