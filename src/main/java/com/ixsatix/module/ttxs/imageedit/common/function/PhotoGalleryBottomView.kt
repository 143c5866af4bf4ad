/*
 * Bottom bar of a photo picker that toggles a gallery panel. A tap reads the current state from
 * the name label's visibility, notifies the listener, then flips the label and the arrow icon.
 * Hosts can also set the state through setExpanded and set the gallery name shown while collapsed.
 */
package com.ixsatix.module.ttxs.imageedit.common.function

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsatix.module.ttxs.photoedit.R

class PhotoGalleryBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var galleryNameView: TextView? = null
    private var arrowView: ImageView? = null
    private var listener: PhotoGalleryListener? = null

    interface PhotoGalleryListener {
        fun onOpen()
        fun onClose()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_pick_bottom, this, true)
        galleryNameView = findViewById(R.id.tv_open_gallery)
        arrowView = findViewById(R.id.iv_open_gallery)
        // A visible label means collapsed, so the tap opens; the listener runs before the view
        // changes.
        setOnClickListener {
            if (galleryNameView?.visibility == VISIBLE) {
                listener?.onOpen()
                setExpanded(true)
            } else {
                listener?.onClose()
                setExpanded(false)
            }
        }
    }

    /**
     * Changes only the label and icon and calls no listener, so it is safe to use for syncing
     * state from the host.
     */
    fun setExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            galleryNameView?.visibility = GONE
            arrowView?.setImageResource(R.drawable.ic_photo_picker_close)
        } else {
            galleryNameView?.visibility = VISIBLE
            arrowView?.setImageResource(R.drawable.ic_photo_picker_arrow_up)
        }
    }

    fun setPhotoGalleryListener(listener: PhotoGalleryListener?) {
        this.listener = listener
    }

    /**
     * The name shows only while collapsed, since expanding hides the label.
     */
    fun setPhotoGalleryName(photoGalleryName: String) {
        galleryNameView?.text = photoGalleryName
    }
}
