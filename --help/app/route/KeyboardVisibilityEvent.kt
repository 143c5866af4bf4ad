package app.route

/**
 * Asks the open screen to show (true) or hide the soft keyboard.
 */
class KeyboardVisibilityEvent(val isVisible: Boolean)
