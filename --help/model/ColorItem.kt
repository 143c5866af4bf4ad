package model

/**
 * One entry of a colour list: a solid colour (one value), or a gradient (two values and its
 * weight); isPipet marks the entry that opens the colour pipette.
 */
class ColorItem(val colors: List<String>, val weight: Float = 0f, var isPipet: Boolean = false) {
    var isSelected: Boolean = false
}
