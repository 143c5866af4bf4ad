package toolbar

/**
 * The taps of the element crop panel's bar (ImageElementCropFragment's ToolBarCallback): reset the
 * crop, confirm it, cancel it.
 */
interface ToolBarListener {
    fun onReset()

    fun onConfirm()

    fun onCancel()
}
