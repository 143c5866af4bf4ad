package com.huaban.android.modules.base.pins

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin

/**
 * What a pin row's taps ask of its list: open the pin (its cover image and row handed on for the
 * opening), its menu, its board, or the pins of its source site.
 */
interface PinActionListener {
    fun onPinClicked(pin: HBPin, position: Int, mPinCoverImage: SimpleDraweeView, itemView: View)

    fun onPinLongPress(pin: HBPin, mPinCoverImage: SimpleDraweeView)

    fun onBoardClicked(board: HBBoard)

    fun onSourceClicked(source: String)
}
