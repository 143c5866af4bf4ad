/*
 * Hosts the watermark font editing panel. newInstance packs a serialized watermark element and
 * font names into arguments, and initArguments unpacks them into the current and used font state.
 * The fragment implements the font delegate's view model interface, so the delegate reads those
 * names here and pushes element changes to a parent WatermarkEditorFragment. setupData and
 * update() both re-run the delegate's font setup, and onFinish saves recently used fonts for the
 * element's input text elements.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

import android.os.Bundle
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.text.font.FontRecentUsedHelper
import com.ixsatix.module.ttxs.imageedit.text.property.TextPropertyAnalyticVMDelegate
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper
import com.ixsatix.module.ttxs.imageedit.watermark.WaterTextFontDelegate
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel

/**
 * Title: 图片标记编辑界面 编辑二级菜单底部面板 编辑字体
 */
class WatermarkEditFontFragment : ImageMarkBaseFragment<WatermarkEditFontContract.View, WatermarkEditFontPresenter>(),
    WatermarkEditFontContract.View, WaterTextFontDelegate.ViewModelInterface {

    companion object {
        /**
         * These keys are shared by newInstance and initArguments and must stay identical in both.
         */
        private const val EXTRA_ELEMENT = "element_model"
        private const val EXTRA_CURRENT_FONT_NAME = "current_font_name"   //当前选中的字体名
        private const val EXTRA_USED_FONT_NAMES = "selected_font_names"   //已使用字体列表
        private const val EXTRA_EDITOR_TYPE = "editor_type"

        @JvmStatic
        fun newInstance(elementModel: WatermarkElementModel): WatermarkEditFontFragment =
            newInstance(elementModel, editorType = "图片标记编辑器")

        @JvmStatic
        fun newInstance(
            elementModel: WatermarkElementModel,
            fontName: String = elementModel.primaryTextElementInWatermark?.fontFamily ?: "",
            fontFamily: ArrayList<String> = arrayListOf(fontName),
            @BizAnalyticConstants.EditorType editorType: String = "图片标记编辑器"
        ) = WatermarkEditFontFragment().apply {
            val bundle = Bundle()
            // initArguments keeps this only if it reads back as a WatermarkElementModel; anything
            // else becomes null.
            bundle.putSerializable(EXTRA_ELEMENT, elementModel)
            bundle.putString(EXTRA_CURRENT_FONT_NAME, fontName)
            bundle.putStringArrayList(EXTRA_USED_FONT_NAMES, fontFamily)
            bundle.putString(EXTRA_EDITOR_TYPE, editorType)
            arguments = bundle
        }
    }

    override fun getPanelViewId(): Int {
        return R.id.rv_photo_edit_watermark_edit_font
    }

    override fun getLayoutId(): Int  = R.layout.fragment_watermark_edit_font

    /**
     * Lazy, so it is built on first use in initDelegate or refreshFontContent; this fragment
     * serves as both its host and its view model.
     */
    private val mWaterTextFontDelegate by lazy { WaterTextFontDelegate(this, this) }
    private var mAnalyticDelegate: TextPropertyAnalyticVMDelegate? = null
    private var mElementModel: WatermarkElementModel? = null
    private var mFontRecentUsedHelper: FontRecentUsedHelper? = null
    private var mEditorType = "图片标记编辑器"

    /**
     * Starts as the default font until initArguments or update replaces it.
     */
    private var mCurrentUseFontName = FontNameHelper.getDefaultFontName() //当前使用的字体名
    /**
     * getUsedFontNames hands out this same list, so callers see it cleared and refilled in place.
     */
    private val mUsedFontNames = ArrayList<String>()        //已选中的字体名
    private var mIgnoreInitSelectedFont = true

    private fun refreshFontContent() {
        mWaterTextFontDelegate.initTextFonts()
    }

    /**
     * Null or invalid names fall back to the default, and a null or empty used list becomes just
     * the current name; for example, (null, null) gives the default font with [default].
     */
    private fun setCurrentFontInfo(currentFontName: String?, usedFontNames: List<String>?) {
        mCurrentUseFontName =
            if (currentFontName == null || !FontNameHelper.isValidFontName(currentFontName)) FontNameHelper.getDefaultFontName() else currentFontName
        // Cleared first so repeated calls from update replace the list instead of appending to it.
        mUsedFontNames.clear()
        if (usedFontNames == null || usedFontNames.isEmpty()) {
            mUsedFontNames.add(mCurrentUseFontName)
        } else {
            mUsedFontNames.addAll(usedFontNames)
        }
    }

    private fun setMElementModel(elementModel: WatermarkElementModel?) {
        this.mElementModel = elementModel
        // The helper is rebuilt only when the element has input text elements; otherwise the
        // previous helper stays.
        mElementModel?.allInputTextElements?.let { mFontRecentUsedHelper = FontRecentUsedHelper(it) }
    }

    override fun getUsedFontNames(): MutableList<String> = mUsedFontNames

    override fun getCurrentUseFontName(): String? = mCurrentUseFontName

    override fun getWaterElementModel(): WatermarkElementModel? {
        return mElementModel
    }


    override fun initArguments() {
        arguments?.run {
            // Falls back to the default editor type when the key is missing or null.
            mEditorType = getString(EXTRA_EDITOR_TYPE, "图片标记编辑器")

            getSerializable(EXTRA_ELEMENT).let {
                // A missing or wrongly typed value sets the model to null and leaves the
                // recent-font helper unchanged.
                setMElementModel(if (it is WatermarkElementModel) it else null)
            }
            val currentFontName: String? = getString(EXTRA_CURRENT_FONT_NAME)
            val usedFontNames = getStringArrayList(EXTRA_USED_FONT_NAMES)
            mIgnoreInitSelectedFont = true
            setCurrentFontInfo(currentFontName, usedFontNames)
        }

        setDisableEnterAnim(true)
        setDisableExitAnim(true)
    }

    override fun isEnterCancelEditState() = false

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(mWaterTextFontDelegate)
        // isMark is true only when an activity callback exists and its host page type equals
        // "host_page_img_mark_type", ignoring case.
        mAnalyticDelegate = TextPropertyAnalyticVMDelegate(this, object : BasePropertyAnalyticVMDelegate.PropertyContext {
                override fun getElement(): BaseElement? = this@WatermarkEditFontFragment.currentEditElement

                override fun isMark(): Boolean {
                    return mActivityCallback != null && "host_page_img_mark_type".equals(mActivityCallback!!.getHostPageType(), true)
                }
            }, null)
        // Assigned just above, so it is non-null here.
        delegateManager.addDelegate(mAnalyticDelegate!!)
    }

    override fun onFinish(dialog: Boolean) {
        super.onFinish(dialog)
        // Saves only when both the helper and the input text list exist, after the base finish
        // logic has run.
        mFontRecentUsedHelper?.run { mElementModel?.allInputTextElements?.let { saveFontRecentUsed(it) } }
    }

    override fun setupData() {
        super.setupData()
        // Loads fonts after base setup, using the font state that initArguments set.
        refreshFontContent()
    }

    override fun textFontAnalytic(category: Int) {
        // Does nothing if initDelegate has not created the analytics delegate yet.
        mAnalyticDelegate?.reportFontCategory(category)
    }

    override fun updateWatermarkElement(element: WatermarkElementModel) {
        (parentFragment as? WatermarkEditorFragment)?.updateWatermarkElement(element)
    }

    fun update(element: WatermarkElementModel) {
        setMElementModel(element)
        // Without a primary text element, the element is still replaced but the font state and
        // panel stay as they were.
        val textElementModel = element.primaryTextElementInWatermark?:return
        val list = ArrayList<String>()
        textElementModel.fontFamily?.run { list.add(this) }
        mIgnoreInitSelectedFont = true
        // A null font family gives an empty list, which resolves to the default font with
        // [default].
        setCurrentFontInfo(textElementModel.fontFamily, list)
        refreshFontContent()
    }
}
