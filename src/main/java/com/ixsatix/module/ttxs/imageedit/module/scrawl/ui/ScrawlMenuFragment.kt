/*
 * The drawing menu panel of the scrawl editor, built on the shared scrawl panel base. It shows the
 * scrawl help when it is entered and hides it again when it finishes. Finishing also posts the
 * shape copy event. The height of its bottom panel depends on whether the style panel is showing.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.ui

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.photoedit.R

class ScrawlMenuFragment : BaseScrawlPanelFragment() {
    companion object {
        const val OPEN_TAG = "OPEN_TAG"

        @JvmStatic
        fun newInstance(): ScrawlMenuFragment {
            return ScrawlMenuFragment()
        }
    }

    /**
     * Runs stepsUndo before the base back handling, so the undo is already applied whatever the
     * base returns.
     */
    override fun onBackPressed(): Boolean {
        stepsUndo()
        return super.onBackPressed()
    }

    override fun initArguments() {
        super.initArguments()
    }

    override fun onEnter() {
        super.onEnter()
        mTopBarUIDelegate.showScrawlHelp()
    }

    /**
     * Base finish work runs first, then the copy event is posted and the help shown in onEnter is
     * hidden.
     */
    override fun onFinish(finished: Boolean) {
        super.onFinish(finished)
        model.shapeCopyEvent.postEvent()
        mTopBarUIDelegate.hideScrawlHelp()
    }

    override fun isDrawTypeMenu(): Boolean {
        return true
    }

    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.getContext().resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
    }

    /**
     * While the style panel is showing, the base height is used; otherwise the height is the
     * function bar plus the undo/redo bar.
     */
    override fun getVisiblePanelHeight(): Int {
        return if (mStyleAnimDelegate.isShowing()) {
            super.getVisiblePanelHeight()
        } else {
            getAppDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_height) + getAppDimensionPixelSize(R.dimen.photo_edit_image_mark_undo_redo_bar)
        }
    }

    /**
     * Does not call super: it only publishes the editor's selected element to elementChangeEvent
     * and closes the style panel if it is open.
     */
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        model.elementChangeEvent.value = currentEditor.selectedElement
        mStyleAnimDelegate.hideIfVisible()
    }

    override fun isOnlySupportSingleMode(): Boolean {
        return true
    }
}
