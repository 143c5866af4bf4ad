/*
 * A nudge panel that shifts the edited element by small fixed steps in four directions and reports
 * each direction tapped. Setup clones the element and its top group so that needSaveHistory can
 * compare positions when the panel closes. A tap moves the element one unit, then calls onUp and
 * refreshes; a long press moves two units per callback and only calls onUp on release. In batch
 * mode the selected elements of the other editors move along with it. A one-time guide bubble
 * appears after the enter animation, and a boolean in a key-value store records that it was shown.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.nudge

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.guide.TriangleGuideView
import com.ixsatix.module.ttxs.imageedit.common.module.property.mvp.CommonPropertyFragment
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import mvp.MvpView
import app.common.storage.KeyValueStore
import com.ixsatix.foundations.framework.ext.dp2pxInt

class ElementNudgePropertyFragment :
    CommonPropertyFragment<MvpView, CommonPropertyFragment.Presenter<MvpView>>(), MvpView {

    /**
     * This string is both the store name and the boolean key inside it; once that key is true, the
     * guide is not shown again.
     */
    private val mSpName = "NudgeTileBtnGuide"
    /**
     * Set only by newInstance; it is the fallback when the base class reports no current edit
     * element.
     */
    private var mElement: BaseElement? = null
    /**
     * Cloned in setupViews before any listener can move anything, so it holds the starting
     * position.
     */
    private var mOriginElement: BaseElement? = null
    /**
     * When this is non-null, the history check compares group positions instead of the element's
     * own.
     */
    private var mOriginParentElement: BaseElement? = null
    private var mPropertyLayout: TitlePropertyLayout? = null
    private var mGuideView: TriangleGuideView? = null

    @SuppressLint("ResourceType")
    override fun getLayoutId(): Int {
        return R.layout.fragment_element_nudge_property
    }

    @SuppressLint("ResourceType")
    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_element_nudge_property_root
    }

    override fun getCurrentEditElement(): BaseElement? {
        return super.getCurrentEditElement() ?: mElement
    }

    /**
     * Returns true only when the element's position differs from the snapshot. It returns false
     * with no snapshot or no current element. The checks run in order: background image, then top
     * group, then mosaic paths, then plain left/top.
     */
    override fun needSaveHistory(): Boolean {
        mOriginElement ?: return false
        val newElement = currentEditElement ?: return false
        if (mOriginElement is BackgroundElementModel && newElement is BackgroundElementModel) {
            val info1 = (mOriginElement as BackgroundElementModel).imageElement
            val info2 = newElement.imageElement
            return compareElementPosition(info1, info2)
        } else if (mOriginParentElement != null && newElement.topGroupElement != null) {
            return compareElementPosition(mOriginParentElement, newElement.topGroupElement)
        } else if (mOriginElement is MosaicElementModel && newElement is MosaicElementModel) {
            // Mosaics compare path count first: 3 original paths against 4 now returns true at
            // once.
            val size = (mOriginElement as MosaicElementModel).paths.size
            val newSize = newElement.paths.size
            if (size != newSize) {
                return true
            }
            (mOriginElement as MosaicElementModel).paths.forEachIndexed { index, path ->
                val newPath = newElement.paths[index]
                if (newPath.transform.tx != path.transform.tx || newPath.transform.ty != path.transform.ty) {
                    return true
                }
            }
            return false
        }
        return compareElementPosition(mOriginElement, newElement)
    }

    /**
     * Compares only left and top; a null on either side counts as unchanged.
     */
    private fun compareElementPosition(info1: BaseElement?, info2: BaseElement?): Boolean {
        info1 ?: return false
        info2 ?: return false
        return (info1.left != info2.left || info1.top != info2.top)
    }

    override fun isAtMostOneUndoRecord(): Boolean {
        return true
    }

    override fun isOnlySupportSingleMode(): Boolean {
        return false
    }

    protected override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        // Both clones are taken before the click listeners are attached, so no nudge can happen
        // before them.
        mOriginElement = currentEditElement?.clone()
        mOriginParentElement = currentEditElement?.topGroupElement?.clone()
        mPropertyLayout =
            findViewById(R.id.v_photo_edit_element_nudge_property_layout)
        // Checks mElement, the element passed to newInstance, not the base class's current
        // element.
        val isBackgroundImage =
            mElement is ImageBoxElementModel && (mElement as ImageBoxElementModel).isBackgroundImage
        // A missing editorManager counts as full screen, so the compact height and padding are
        // skipped.
        val isFullScreen = editorManager?.isFullScreenMode() ?: true
        if (isBackgroundImage && !isFullScreen) {
            val height =
                resources.getDimensionPixelSize(R.dimen.photo_edit_template_nudge_height)
            mPropertyLayout?.layoutParams?.height = height
            val padding =
                resources.getDimensionPixelSize(R.dimen.photo_edit_template_nudge_padding_vertical)
            mPropertyLayout?.setPadding(
                mPropertyLayout?.paddingLeft ?: 0,
                padding,
                mPropertyLayout?.paddingRight ?: 0,
                padding
            )
        }
        rootView.findViewById<ImageMarkFunctionBarView>(R.id.v_photo_edit_element_nudge_property_bottom_bar)
            .apply {
                // Confirm finishes the panel; cancel goes through the normal back handling.
                setOnConfirmListener { finish() }
                setOnCancelListener {
                    onBackPressed()
                }
            }
        // Tab 401 moves up (negative y), 402 down, 403 left (negative x) and 404 right. Any other
        // tab id moves nothing, but onUp and refresh still run.
        mPropertyLayout?.setOnItemClickListener { _, mainTab, subTab ->
            when (mainTab) {
                401 -> {
                    onElementTranslate(0f, -1.dp2pxInt().toFloat())
                    reportAnalyticTab("上")
                }
                402 -> {
                    onElementTranslate(0f, 1.dp2pxInt().toFloat())
                    reportAnalyticTab("下")
                }
                403 -> {
                    onElementTranslate(
                        -1.dp2pxInt().toFloat(), 0f
                    )
                    reportAnalyticTab("左")
                }
                404 -> {
                    onElementTranslate(
                        1.dp2pxInt().toFloat(), 0f
                    )
                    reportAnalyticTab("右")
                }
            }
            // Calls onUp on each moved element or its top group, then redraws, so the tap ends as
            // a completed move.
            onElementUp()
            currentEditor.refresh()
        }
        // Each long-press callback moves twice the tap step. It skips onUp, refresh and analytics,
        // which wait for release.
        mPropertyLayout?.setOnItemLongPressListener(object : PropertyTabView.OnItemLongPressListener {
            override fun onItemLongPressed(view: View, mainTab: Int, subTab: Int) {
                when (mainTab) {
                    401 -> {
                        onElementTranslate(
                            0f,
                            -2.dp2pxInt().toFloat()
                        )
                    }
                    402 -> {
                        onElementTranslate(0f, 2.dp2pxInt().toFloat())
                    }
                    403 -> {
                        onElementTranslate(
                            -2.dp2pxInt().toFloat(), 0f
                        )
                    }
                    404 -> {
                        onElementTranslate(
                            2.dp2pxInt().toFloat(), 0f
                        )
                    }
                }
            }

            override fun onItemLongPressReleased(view: View, mainTab: Int, subTab: Int) {
                val tabName = when (mainTab) {
                    401 -> {
                        "上"
                    }
                    402 -> {
                        "下"
                    }
                    403 -> {
                        "左"
                    }
                    404 -> {
                        "右"
                    }
                    else -> null
                }
                // An unknown tab returns here, skipping onUp and refresh for that release.
                tabName ?: return
                reportAnalyticTab(tabName)
                onElementUp()
                currentEditor.refresh()
            }

        })
        // Items are set after both listeners are attached.
        mPropertyLayout?.setItemData(MarkTabLayoutItemFactory.createNudgeTabItems())
    }

    /**
     * The guide is requested here rather than in setupViews, once the enter animation has
     * completed.
     */
    override fun onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete()
        showGuide()
        ApprovalDotUtil.setDotVisible(false)
    }

    /**
     * Besides dismissing the guide, closing the panel takes a background image box out of editing
     * mode.
     */
    override fun onFinish(animate: Boolean) {
        super.onFinish(animate)
        mGuideView?.dismiss()
        (currentEditElement ?: return).let {
            if (it is ImageBoxElementModel && it.isBackgroundImage) {
                editorManager?.setElementEditing(it, false)
            }
        }
    }

    @SuppressLint("WrongViewCast")
    private fun parentViewForGuide(): ViewGroup? {
        val hostPageType = activityCallback?.getHostPageType() ?: return null
        return when (hostPageType) {
            "host_page_img_mark_type" -> {
                activity?.findViewById<ViewGroup>(R.id.rl_image_editor_root)
            }

            "host_page_photo_template_type" -> {
                activity?.let {
                    // 按名称在运行时查找 rl_image_editor_root 的 id
                    val id = resources.getIdentifier("rl_image_editor_root", "id", it.packageName)
                    it.findViewById<ViewGroup>(id)
                }
            }

            else -> null
        }
    }

    private fun shouldShowGuide(): Boolean {
        val sp = KeyValueStore.get(mSpName)
        return !sp.getBoolean(mSpName, false)
    }

    /**
     * Returns early when the flag is set, the activity or layout is gone, or a guide view already
     * exists.
     */
    private fun showGuide() {
        if (!shouldShowGuide()) {
            return
        }
        val activity = activity ?: return
        val tabView = mPropertyLayout ?: return
        if (mGuideView != null) {
            return
        }
        // The view is assigned before the root lookup, so if the root is null, later calls stop at
        // the non-null check and the flag stays unset.
        mGuideView = TriangleGuideView(appContext)
        val root = parentViewForGuide() ?: return
        val guideInfo = TriangleGuideView.GuideInfo(
            root,
            tabView,
            R.string.mark_element_nudge_guide,
            0,
            verticalMargin = -DensityUtil.dp2px(requireContext(), 7F),
            alignDirection = TriangleGuideView.AlignDirection.BOTTOM
        )
        mGuideView?.show(guideInfo, null)
        // The flag is written only after show is called, so shouldShowGuide returns false from
        // then on.
        val sp = KeyValueStore.get(mSpName)
        sp.putBoolean(mSpName, true)
    }

    /**
     * Moves each element from getTranslateElements, using its top group when it has one so the
     * whole group shifts. The canvas center is passed as the old point and center plus offset as
     * the new one: center (100, 200) with offset (0, -3) gives (100, 197).
     */
    private fun onElementTranslate(offsetX: Float, offsetY: Float) {
        val element =
            currentEditElement ?: mElement ?: return
        getTranslateElements(element).forEach {
            val element1 = it.topGroupElement ?: it
            val center = element1.getElementCenterInCanvas(true)
            val oldPointX =
                center.x
            val oldPointY =
                center.y
            val newPointX =
                oldPointX + offsetX
            val newPointY =
                oldPointY + offsetY
            element1.onTranslate(
                offsetX,
                offsetY,
                oldPointX,
                oldPointY,
                newPointX,
                newPointY,
                false
            )
        }
        // 记录撤销操作
        // Each nudge is one undo step.
        editorManager?.currentEditor?.flush()
    }

    /**
     * Puts the primary element first. With batch enabled, it appends the selected element of every
     * editor, leaving out nulls, the primary element itself and elements flagged
     * isIgnoreNotifyBatch.
     */
    private fun getTranslateElements(element: BaseElement): List<BaseElement> {
        val arrayList = arrayListOf<BaseElement>()
        arrayList.add(element)
        editorManager?.apply {
            if (getBatchManager().isBatchEnabled()) {
                getEditors().mapNotNull { it.getSelectedElement() }.filter { it != element && !it.isIgnoreNotifyBatch }
                    .forEach {
                        arrayList.add(it)
                    }
            }
        }
        return arrayList
    }

    /**
     * Uses the same element choice and list as onElementTranslate, so exactly the moved elements,
     * or their top groups, receive onUp.
     */
    private fun onElementUp() {
        val element =
            currentEditElement ?: mElement ?: return
        getTranslateElements(element).forEach {
            val element1 = it.topGroupElement ?: it
            element1.onUp()
        }
    }


    /**
     * With no activity callback the host type is an empty string. The entity records the editor
     * type, the direction name as third-level tab and the bottom-panel location.
     */
    private fun reportAnalyticTab(tabName: String) {
        val hostPageType = activityCallback?.getHostPageType() ?: ""
        EditorTabClickAnalyticEntity.create()
            .setEditorType(EditorTypeHelper.getEditorType(hostPageType))
            .setThirdFunTab(tabName)
            .setTabLocation("底部面板")
            .build()
    }

    companion object {
        /**
         * Stores the element in a field rather than fragment arguments; a null element leaves
         * currentEditElement relying on the base class.
         */
        @JvmStatic
        fun newInstance(element: BaseElement?): ElementNudgePropertyFragment {
            val fragment = ElementNudgePropertyFragment()
            fragment.mElement = element
            return fragment
        }
    }
}
