/*
 * Binds the watermark font panel's layout and gives the base font delegate the type list, page
 * pager and placeholder view it works on. The view model it receives is the hosting fragment.
 * Through that view model the delegate reads the watermark element and sends edited elements back
 * up.
 */
package com.ixsatix.module.ttxs.imageedit.watermark

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.BaseTextFontDelegate
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditFontFragment
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentWatermarkEditFontBinding
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel

/**
 *
 * 图片标记-内容-字体delegate
 *
 */
class WaterTextFontDelegate(fragment: WatermarkEditFontFragment, viewModel: ViewModelInterface): BaseTextFontDelegate<FragmentWatermarkEditFontBinding>(fragment,viewModel) {

    override fun createViewBinding(view: View?): FragmentWatermarkEditFontBinding? {
        // Yields null when no view is given, so no binding exists until the fragment's view has
        // been created.
        return view?.run { FragmentWatermarkEditFontBinding.bind(this) }
    }

    /**
     * These three getters read the binding's views, so they only work once createViewBinding has
     * returned a binding.
     */
    override fun getTypeRecycler(): RecyclerView = binding.fontTypeList

    override fun getViewPager(): ViewPager2 = binding.fontPager

    override fun getPlaceholderView(): View = binding.lineView

    /**
     * Extends the shared font view model with read and write access to the watermark element;
     * WatermarkEditFontFragment implements it.
     */
    interface ViewModelInterface : BaseTextFontDelegate.FontViewModel {
        fun updateWatermarkElement(model: WatermarkElementModel)

        fun getWaterElementModel(): WatermarkElementModel?
    }
}
