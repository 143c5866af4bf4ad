/*
 * Forwards the like press to the holder's fragment, if it is still available.
 */
package com.huaban.android.modules.pin.detail

internal class LikePinAction(
    private val holder: HeaderViewHolder
) : () -> Unit {

    override fun invoke() {
        holder.fragmentRef.get()?.likePinPressed()
    }

}
