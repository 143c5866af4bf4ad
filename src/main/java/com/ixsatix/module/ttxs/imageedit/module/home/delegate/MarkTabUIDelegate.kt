/*
 * Drives the image editor's bottom function menu. initView fills the tab bar in single mode and
 * hides it otherwise, then maps each menu item id to a report name and a section number. A click
 * is reported through the view model first. Unless the click is intercepted or its id is unmapped,
 * selectTab reads two intent extras and handleTabClick opens the matching panel through
 * editorManager2, sometimes after a delay. handleTabClick returns -1 on every path, so
 * setSelectedTab always receives -1. refreshTabItems later rebuilds the items and shows the bar.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.ttxs.imageedit.background.dialog.BackgroundImageTipDialog
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.BasImageEditorUIDelegate
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.view.property.HomeMenuPropertyLayout
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import app.common.toast.ToastUtils
import com.ixsatix.module.common.gson.HlgGson

/**
 * 海报分区Tab视图
 */
class MarkTabUIDelegate(private val activity: Activity, viewModel: MarkTabViewModel) : BasImageEditorUIDelegate<MarkTabUIDelegate.MarkTabViewModel>(activity, viewModel) {
    /**
     * Assigned only in initView, so calling refreshTabItems before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var markTabLayout: HomeMenuPropertyLayout
    /**
     * Starts at -1 and is written only by selectTab, which passes it straight to handleTabClick.
     */
    private var currentTab: Int = -1

    override fun initView() {
        super.initView()

        markTabLayout = findViewById(R.id.mtl_image_editor_function_menu)
        // In non-single mode the layout gets no items here and stays invisible until
        // refreshTabItems fills and shows it.
        if (getViewModel().isSingleMode()) {
            markTabLayout.setItemData(MarkTabLayoutItemFactory.createFunctionTabItems(getViewModel().isMarkTabEnabled()) as MutableList<MarkTabItem>)
        } else {
            markTabLayout.visibility = View.INVISIBLE
        }
        // Ids 200 to 213 each set a report name and a section number. Any other id leaves
        // targetTab at -1 and property at null, so nothing is reported and no panel opens.
        markTabLayout.setOnItemClickListener { _, id, _ ->
            // 菜单项id映射为分区及上报名称
            var targetTab = -1
            var property: String? = null
            when (id) {
                200 -> {
                    property = "template"
                    targetTab = 13
                }
                201 -> {
                    property = "crop"
                    targetTab = 27
                }
                202 -> {
                    if (!getViewModel().isSingleMode()) {
                        // Only outside single mode is the background click also tracked as a
                        // template tab click, on top of the generic report below.
                        ImageMarkStatisticUtils.trackTemplateTabClick("background")
                    }
                    property = "background"
                    targetTab = 0
                }
                203 -> {
                    property = "picture"
                    targetTab = 1
                }
                204 -> {
                    property = "text"
                    targetTab = 2
                }
                205 -> {
                    property = "mosaic"
                    targetTab = 3
                }
                206 -> {
                    property = "scrawl"
                    targetTab = 10
                }
                207 -> {
                    property = "sticker"
                    targetTab = 5
                }
                208 -> {
                    property = "watermark"
                    targetTab = 6
                }
                209 -> {
                    property = "arrow"
                    targetTab = 7
                }
                210 -> {
                    property = "border"
                    targetTab = 11
                }
                211 -> {
                    property = "qrcode"
                    targetTab = 8
                }
                212 -> {
                    property = "滤镜"
                    targetTab = 25
                }
                213 -> {
                    property = "主图"
                    targetTab = 28
                }
            }

            // Reporting runs before the intercept check, so a click the view model intercepts is
            // still reported.
            if (property != null && !TextUtils.isEmpty(property)) {
                getViewModel().onReportPropertyTabClick(property)
            }

            // interceptTabClick is asked before the -1 check, so an unmapped id such as 199 still
            // reaches the view model as interceptTabClick(-1) before returning.
            if (getViewModel().interceptTabClick(targetTab) || targetTab == -1) {
                return@setOnItemClickListener
            }
            selectTab(false, targetTab)
        }
    }

    /**
     * 选择不同分区
     *
     * @param animate 是否带动画
     */
    fun selectTab(animate: Boolean, tab: Int) {
        currentTab = tab
        // The extra defaults to true when absent. fromElementPreview is true only when extra_from
        // equals that exact string.
        val cancelEditState = activity.intent.getBooleanExtra("cancel_edit_state", true)
        val fromElementPreview = "元素预览页" == activity.intent.getStringExtra("extra_from")

        // handleTabClick returns -1 on every path, so after each selection the view model is told
        // -1 rather than the chosen tab.
        getViewModel().setSelectedTab(handleTabClick(currentTab, cancelEditState, fromElementPreview, animate))
    }

    /**
     * 处理Tab点击事件
     *
     * @param tab 点击的Tab
     * @param cancelEdit cancel edit mode
     * @param fromElementPreview From element preview
     * @param animate Animate
     * @return 总是返回 -1
     */
    private fun handleTabClick(tab: Int, cancelEdit: Boolean, fromElementPreview: Boolean, animate: Boolean): Int {
        // With no editor manager, no panel opens for any tab.
        if (tab == -1 || editorManager2 == null) {
            return -1
        }
        when (tab) {
            0 -> {
                editorManager2?.openBackground(getViewModel().isSingleMode(), -1)
                return -1
            }
            2 -> {
                val hasWordData = ImageMarkDataManager.getInstance().hasResourceListMapData("word")
                // For example, when animated and the "word" resource list has no data yet,
                // openEdit waits 450 ms; otherwise it runs at once. Its last argument is !animate.
                val delay = if (animate && !hasWordData) 450L else 0L
                postDelayed({ editorManager2?.openEdit(cancelEdit, false, !animate) }, delay)
                return -1
            }
            // This branch has no early return and falls through to the final return -1. The crop
            // entrance callback waits 600 ms when animated.
            27 -> {
                val delay = if (animate) 600L else 0L
                postDelayed({ getViewModel().onRotateCropEntranceClick() }, delay)
            }
            // Without a background image a tip dialog is shown, and confirming it opens the
            // background panel with argument 1. In multi-layout the toast is shown, but the crop
            // panel still opens.
            25 -> {
                val backgroundElementModel: BackgroundElementModel? = editorManager2?.currentEditor?.backgroundElement
                if (backgroundElementModel?.imageElement == null) {
                    BackgroundImageTipDialog(activity).setConfirmClickListener { editorManager2?.openBackground(getViewModel().isSingleMode(), 1) }.show()
                    return -1
                }
                // The non-null assertion holds here because the guard at the top returned early
                // when editorManager2 was null.
                if (editorManager2!!.isMultiLayout()) {
                    ToastUtils.show(activity, R.string.mark_function_only_support_single_mode_toast)
                }
                if (animate) {
                    // Animated selection opens the crop panel after 500 ms; otherwise it opens at
                    // once.
                    postDelayed({ editorManager2?.openCropPanel(false) }, 500L)
                } else {
                    editorManager2?.openCropPanel(false)
                }
            }
            28 -> {
                val backgroundElementModel: BackgroundElementModel? = editorManager2?.currentEditor?.backgroundElement
                // With a background image, that element is selected and its menu opens. Otherwise
                // the multi-layout toast may show and the background panel opens with argument 2.
                if (backgroundElementModel?.imageElement != null && editorManager2 != null) {
                    editorManager2?.selectElement(backgroundElementModel)
                    editorManager2?.openBackgroundImageMenu(0)
                    return -1
                } else {
                    if (editorManager2!!.isMultiLayout()) {
                        ToastUtils.show(activity, R.string.mark_function_only_support_single_mode_toast)
                    }
                    editorManager2?.openBackground(getViewModel().isSingleMode(), 2)
                }
            }
            // The id mapping in initView never yields 4 or 12, so those branches are reached only
            // by calling selectTab directly.
            4, 10 -> {
                editorManager2?.openScrawl()
            }
            11 -> {
                editorManager2?.openBorder(fromElementPreview)
                return -1
            }
            12 -> {
                val backgroundElementModel: BackgroundElementModel? = editorManager2?.currentEditor?.backgroundElement
                val imageUrl: String? = backgroundElementModel?.imageElement?.url
                // The eraser path needs a background image with a non-empty url. Otherwise only
                // the toast is shown.
                if (backgroundElementModel != null && backgroundElementModel.imageElement != null && !StringUtils.isEmpty(imageUrl)) {
                    editorManager2?.openBackground(getViewModel().isSingleMode(), 6)
                } else {
                    ToastUtils.showToast(R.string.mark_eraser_unable_to_identify)
                }
                return -1
            }
            13 -> {
                editorManager2?.openTemplate()
                return -1
            }
            1 -> {
                editorManager2?.openPicture(false)
                return -1
            }
            5 -> {
                editorManager2?.openSticker(cancelEdit, fromElementPreview)
                return -1
            }
            6 -> {
                editorManager2?.openWatermark()
                return -1
            }
            3 -> {
                editorManager2?.openMosaic()
                return -1
            }
            7 -> {
                editorManager2?.openArrow()
                return -1
            }
            8 -> {
                editorManager2?.openQrcode()
                return -1
            }
            else -> {
                return -1
            }
        }
        return -1
    }

    /**
     * 按当前状态重新生成Tab数据，数据有变化时刷新，并显示Tab栏
     */
    fun refreshTabItems() {
        // Built with createFunctionMenuItems, unlike createFunctionTabItems in initView. The
        // multi-layout flag is false when there is no current editor or painterInfo.
        val oldData = markTabLayout.getItemData()
        val newData = MarkTabLayoutItemFactory.createFunctionMenuItems(getViewModel().isMarkTabEnabled(), getCurrentEditor2()?.painterInfo?.hasMultiLayouts() ?: false) as MutableList<MarkTabItem>
        // Both lists are serialized with Gson and compared as JSON strings, so setItemData runs
        // only when some serialized field differs.
        val oldJSON = HlgGson.get().toJson(oldData)
        val newJSON = HlgGson.get().toJson(newData)
        if (newJSON != oldJSON) {
            markTabLayout.setItemData(newData)
        }
        // The bar is shown even when the data is unchanged, which also reveals it in non-single
        // mode.
        markTabLayout.visibility = View.VISIBLE
    }

    /**
     * Callbacks the delegate needs from its host, along with the editor access inherited from
     * EditorProvider.
     */
    interface MarkTabViewModel : BasImageEditorUIDelegate.EditorProvider {
        fun isSingleMode(): Boolean
        fun isMarkTabEnabled(): Boolean
        fun setSelectedTab(tab: Int)
        fun onReportPropertyTabClick(property: String)
        fun onRotateCropEntranceClick()
        /**
         * Defaults to false, so every mapped click proceeds unless an implementation overrides
         * this.
         */
        fun interceptTabClick(tab: Int): Boolean = false
    }
}
