package stroke

/** A view whose stroke colour follows its state (RoundViewDelegate.drawableStateChanged hands it the colour). */
interface StrokeColorTarget {
    fun setStrokeColor(color: Int)
}
