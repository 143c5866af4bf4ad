package app.keyboard

/**
 * Follows the soft keyboard of a screen between start and stop.
 */
interface ImeController {
    fun start()

    fun stop()
}
