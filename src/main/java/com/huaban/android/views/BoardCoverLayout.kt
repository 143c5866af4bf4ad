/*
 * Shows a board's cover in one of three modes: one square cover image, a row of three thumbnails
 * for landscape pins, or three thumbnails for portrait pins. The init block inflates the layout
 * and caches the nine child views. loadGroupCover picks a mode by making exactly one of
 * coverImage, portraitGroup and landscapeGroup visible, then loads images into it. loadSimpleCover
 * only loads coverImage and never changes visibility, so after loadGroupCover has hidden
 * coverImage, loadSimpleCover alone will not show it again.
 */
package com.huaban.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.extensions.getCoverFile
import com.huaban.android.extensions.middleUrl
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.squareNormalUrl
import com.huaban.android.vendors.loadPlaceHolderImage
import com.huaban.android.vendors.loadUrl

class BoardCoverLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var coverImage: SimpleDraweeView
    private var portraitGroup: ViewGroup
    private var landscapeGroup: ViewGroup
    private var landscapeImage1: SimpleDraweeView
    private var landscapeImage2: SimpleDraweeView
    private var landscapeImage3: SimpleDraweeView
    private var portraitImage1: SimpleDraweeView
    private var portraitImage2: SimpleDraweeView
    private var portraitImage3: SimpleDraweeView

    init {
        // Attaching to this FrameLayout makes the inflated views its children, so the findViewById
        // lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.view_board_cover, this, true)
        val view = this
        coverImage = view.findViewById(R.id.mBoardItemCover)
        portraitGroup = view.findViewById(R.id.mBoardCoverGroupPortrait)
        landscapeGroup = view.findViewById(R.id.mBoardCoverGroupLandscape)
        landscapeImage1 = view.findViewById(R.id.mBoardCoverGroupLandscapeImage1)
        landscapeImage2 = view.findViewById(R.id.mBoardCoverGroupLandscapeImage2)
        landscapeImage3 = view.findViewById(R.id.mBoardCoverGroupLandscapeImage3)
        portraitImage1 = view.findViewById(R.id.mBoardCoverGroupPortraitImage1)
        portraitImage2 = view.findViewById(R.id.mBoardCoverGroupPortraitImage2)
        portraitImage3 = view.findViewById(R.id.mBoardCoverGroupPortraitImage3)
    }

    /**
     * The mode is chosen in this order: an explicit cover wins; otherwise the first pin's shape
     * decides landscape or portrait; with no cover and null pins the cover slot shows a
     * placeholder. For example, a first pin of 600x400 gives landscape, while 400x600 or a square
     * 500x500 gives portrait, because the test is a strict width > height.
     */
    fun loadGroupCover(board: HBBoard) {
        val cover = board.cover
        if (cover != null) {
            coverImage.setVisibility(View.VISIBLE)
            portraitGroup.setVisibility(View.GONE)
            landscapeGroup.setVisibility(View.GONE)

            // The URL and the resize options both come from the same cover file.
            coverImage.loadUrl(cover.file.squareNormalUrl(), cover.file.normalResizeOptions())
        } else if (board.pins != null && board.pins.size > 0 && board.pins[0].file.width > board.pins[0].file.height) {
            // first pin is wider than tall: use the landscape layout
            coverImage.setVisibility(View.GONE)
            portraitGroup.setVisibility(View.GONE)
            landscapeGroup.setVisibility(View.VISIBLE)

            if (board.pins.size >= 1) {
                landscapeImage1.loadUrl(board.pins[0].file.middleUrl())
            } else {
                landscapeImage1.loadPlaceHolderImage()
            }
            // Slots beyond the pin count get placeholders, so two pins fill slots 1 and 2 and
            // leave slot 3 as a placeholder.
            if (board.pins.size >= 2) {
                landscapeImage2.loadUrl(board.pins[1].file.middleUrl())
            } else {
                landscapeImage2.loadPlaceHolderImage()
            }
            if (board.pins.size >= 3) {
                landscapeImage3.loadUrl(board.pins[2].file.middleUrl())
            } else {
                landscapeImage3.loadPlaceHolderImage()
            }
        } else if (board.pins != null) {
            coverImage.setVisibility(View.GONE)
            portraitGroup.setVisibility(View.VISIBLE)
            landscapeGroup.setVisibility(View.GONE)

            if (board.pins.size >= 1) {
                portraitImage1.loadUrl(board.pins[0].file.middleUrl())
            } else {
                portraitImage1.loadPlaceHolderImage()
            }
            if (board.pins.size >= 2) {
                portraitImage2.loadUrl(board.pins[1].file.middleUrl())
            } else {
                portraitImage2.loadPlaceHolderImage()
            }
            if (board.pins.size >= 3) {
                portraitImage3.loadUrl(board.pins[2].file.middleUrl())
            } else {
                portraitImage3.loadPlaceHolderImage()
            }
        } else {
            // There is no cover and no pin list, so the single cover slot is shown with a
            // placeholder.
            coverImage.setVisibility(View.VISIBLE)
            portraitGroup.setVisibility(View.GONE)
            landscapeGroup.setVisibility(View.GONE)

            coverImage.loadPlaceHolderImage()
        }

    }

    /**
     * Takes the file from getCoverFile instead of board.cover and leaves the visibility of every
     * view unchanged.
     */
    fun loadSimpleCover(board: HBBoard) {
        val coverFile = board.getCoverFile()
        if (coverFile != null) {
            coverImage.loadUrl(coverFile.squareNormalUrl(), coverFile.normalResizeOptions())
        } else {
            coverImage.loadPlaceHolderImage()
        }
    }
}
