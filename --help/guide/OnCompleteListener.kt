package guide

/**
 * Told when a guide overlay (a tip bubble, a hollow highlight) has gone away.
 */
fun interface OnCompleteListener {
    fun onComplete()
}
