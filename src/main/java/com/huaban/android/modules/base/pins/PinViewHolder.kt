/*
 * Binds one pin to a recycled list item: the cover with its placeholder colour and tall-image
 * clamping, the gif and video badges, the description, the count labels, the owner and board info,
 * and tap handlers that forward to a PinActionListener. loadWithPin is the entry point, and it
 * binds data before listeners. Visibility is set in both branches of most checks, so a recycled
 * item doesn't keep the previous pin's state. The count labels also hold state: changeCountCount
 * and changeLikedCount read the number back from the label text and rewrite it.
 */
package com.huaban.android.modules.base.pins

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.getRandomColor
import com.huaban.android.extensions.getRatio
import com.huaban.android.extensions.isGif
import com.huaban.android.extensions.isVideo
import com.huaban.android.extensions.middleUrl
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.managers.ConfigManager
import com.huaban.android.vendors.loadPlaceHolderImage
import com.huaban.android.vendors.loadUrl

class PinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Listeners are replaced on each bind and capture this pin and the position as of this bind.
     */
    private fun bindClickListeners(pin: HBPin, pinActionListener: PinActionListener?, position: Int) {
        itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).setOnClickListener { view ->
            pinActionListener?.onPinClicked(pin, position, itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage), itemView)
        }
        // Returning true consumes the long press, so no click follows it.
        itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).setOnLongClickListener {
            pinActionListener?.onPinLongPress(pin, itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage))
            return@setOnLongClickListener true
        }
        // Tapping the description behaves like tapping the cover.
        itemView.findViewById<TextView>(R.id.mPinDesc).setOnClickListener { view ->
            pinActionListener?.onPinClicked(pin, position, itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage), itemView)
        }
        itemView.findViewById<RelativeLayout>(R.id.mPinUserInfoContainer).setOnClickListener { view ->
            pinActionListener?.onBoardClicked(pin.board)
        }
        itemView.findViewById<TextView>(R.id.mPinSourceText).setOnClickListener { view ->
            pinActionListener?.onSourceClicked(pin.source)
        }
    }

    /**
     * A null source counts as not a board source.
     */
    private fun isNotBoardPinSource(pinSource: HBPinShownSource?): Boolean {
        return pinSource != HBPinShownSource.boardPins
    }

    private fun bindPinData(pinSource: HBPinShownSource?, pin: HBPin) {
        bindCoverImage(pin)
        itemView.findViewById<ImageView>(R.id.mPinGifIcon).visibility = if (isGif(pin)) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.mPinVideoIcon).visibility = if (isVideo(pin)) View.VISIBLE else View.INVISIBLE
        bindDescription(pin)

        // This source shows only the image and the text: all counts, the user info and the source
        // text are removed from the layout.
        if (pinSource == HBPinShownSource.simpleImageAndRawTextPins) {
            itemView.findViewById<TextView>(R.id.mPinRepinCountLabel).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mPinLikeCountLabel).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mPinCommentCountLabel).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.mPinUserInfoContainer).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.mPinSourceText).visibility = View.GONE
        } else {
            setCountLabel(pin.repinCount.toLong(), itemView.findViewById<TextView>(R.id.mPinRepinCountLabel))
            setCountLabel(pin.likeCount, itemView.findViewById<TextView>(R.id.mPinLikeCountLabel))
            setCountLabel(pin.commentCount.toLong(), itemView.findViewById<TextView>(R.id.mPinCommentCountLabel))
            // On board pin lists the user info container is hidden, and every other source shows
            // it.
            bindUserInfo(pin, isNotBoardPinSource(pinSource))
            bindSource(pin, isNotBoardPinSource(pinSource))
        }
    }

    /**
     * Zero or negative counts hide the label but still write "0", so the change methods below can
     * parse it. For example, a like count of 0 becomes a hidden "0", and changeLikedCount(1) then
     * turns it into a visible "1".
     */
    private fun setCountLabel(count: Long, countLabel: TextView) {
        if (count > 0) {
            countLabel.visibility = View.VISIBLE
            countLabel.text = count.toString()
        } else {
            countLabel.text = "0"
            countLabel.visibility = View.GONE
        }
    }

    private fun bindCoverImage(pin: HBPin) {
        // 封面图片
        val file = pin.file ?: return
        val url = file.middleUrl()
        // A null or empty theme gets a random placeholder colour. Otherwise the theme is read as
        // hex digits after a prepended '#', which throws for anything Color.parseColor rejects.
        if (file.theme?.isNotEmpty() != true) {
            itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).hierarchy.setPlaceholderImage(ColorDrawable(getRandomColor()))
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).hierarchy.setPlaceholderImage(ColorDrawable(Color.parseColor("#" + file.theme)))
        }

        // 长图裁剪
        var ratio = file.getRatio()
        // The ratio goes to setAspectRatio as width over height, so a small value means a tall
        // image. Anything below 1 / threshold is floored there and marked by the cut icon; for
        // example, a threshold of 3 floors it at about 0.33.
        if (ratio < (1.0 / ConfigManager.HEIGHT_WIDTH_PROPORTION_THRESHOLD)) {
            ratio = (1.0 / ConfigManager.HEIGHT_WIDTH_PROPORTION_THRESHOLD).toFloat()
            itemView.findViewById<ImageView>(R.id.mPinCutIcon).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.mPinCutIcon).visibility = View.GONE
        }

        itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).setAspectRatio(ratio)
        itemView.findViewById<SimpleDraweeView>(R.id.mPinCoverImage).loadUrl(url, file.normalResizeOptions())
    }

    private fun bindDescription(pin: HBPin) {
        // An empty raw text removes the description from the layout instead of leaving a blank
        // line.
        if (pin.rawText.isEmpty()) {
            itemView.findViewById<TextView>(R.id.mPinDesc).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.mPinDesc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.mPinDesc).text = pin.rawText
        }
    }

    private fun bindSource(pin: HBPin, showSourceText: Boolean) {
        val source = pin.source
        if (showSourceText || source == null || source.isEmpty()) {
            itemView.findViewById<TextView>(R.id.mPinSourceText).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.mPinSourceText).text = source
            itemView.findViewById<TextView>(R.id.mPinSourceText).visibility = View.VISIBLE
        }
    }

    private fun bindUserInfo(pin: HBPin, showUserInfo: Boolean) {
        if (showUserInfo) {
            itemView.findViewById<RelativeLayout>(R.id.mPinUserInfoContainer).visibility = View.VISIBLE
            val avatar = pin.user.avatar
            // Without an avatar, a placeholder is loaded so a recycled view does not keep the
            // previous user's picture.
            if (avatar != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.mPinUserAvatarImage).loadUrl(avatar.avatarSmallUrl(), avatar.smallResizeOptions())
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.mPinUserAvatarImage).loadPlaceHolderImage()
            }
            itemView.findViewById<TextView>(R.id.mPinUsername).text = pin.user.username
            pin.board?.let {
                itemView.findViewById<TextView>(R.id.mPinUserBoardName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mPinUserBoardName).text = it.title
            } ?: let {
                // INVISIBLE rather than GONE keeps the board name's space in the layout.
                itemView.findViewById<TextView>(R.id.mPinUserBoardName).visibility = View.INVISIBLE
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.mPinUserInfoContainer).visibility = View.GONE
        }
    }

    /**
     * 更新PIN repin的计数
     *
     * @param changedValue 改变值
     */
    fun changeCountCount(changedValue: Int) {
        // Reads the current number from the label itself. Only the label changes here, and a later
        // bind resets it from pin.repinCount.
        try {
            val originRepinCount = itemView.findViewById<TextView>(R.id.mPinRepinCountLabel).text.toString().toInt()
            setCountLabel((originRepinCount + changedValue).toLong(), itemView.findViewById<TextView>(R.id.mPinRepinCountLabel))
        } catch (e: NumberFormatException) {
            //pass
        }

    }

    /**
     * 更新PIN 赞的计数
     *
     * @param changedValue 改变值
     */
    fun changeLikedCount(changedValue: Int) {
        // Same read-modify-write on the like label, and label text that isn't an integer makes the
        // call a no-op. For example, "5" with changedValue -1 becomes "4", and "1" with -1 becomes
        // a hidden "0".
        try {
            val originLikeCount = itemView.findViewById<TextView>(R.id.mPinLikeCountLabel).text.toString().toInt()
            setCountLabel((originLikeCount + changedValue).toLong(), itemView.findViewById<TextView>(R.id.mPinLikeCountLabel))
        } catch (e: NumberFormatException) {
            //pass
        }

    }

    fun loadWithPin(pin: HBPin, pinSource: HBPinShownSource, listener: PinActionListener?, position: Int) {
        bindPinData(pinSource, pin)
        bindClickListeners(pin, listener, position)
    }
}
