/*
 * Connects the shared font delegate to the poster text-edit layout. It gives the base class its
 * pager, placeholder view and type list from the layout binding, and builds that binding from the
 * fragment's view. Callers can also show or hide the font-type area.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentTextEditPosterBinding
import com.ixsatix.painter.editor.element.text.model.TextElementModel

/**
 * 图片编辑-文字编辑-字体
 */
class TextEditFontDelegate constructor(fragment: TextEditorFragment, viewModel: TextEditFontViewModel) : BaseTextFontDelegate<FragmentTextEditPosterBinding>(fragment, viewModel) {

    override fun getViewPager(): ViewPager2 {
        return binding.tabFontsViewPager
    }

    override fun getPlaceholderView(): View {
        return binding.viewLine
    }

    override fun getTypeRecycler(): RecyclerView {
        return binding.tabFontsTypeRecyclerView
    }

    /**
     * Returns null when there is no view yet, so no binding is created until a view exists.
     */
    override fun createViewBinding(view: View?): FragmentTextEditPosterBinding? {
        return view?.run { FragmentTextEditPosterBinding.bind(view) }
    }

    /**
     * Only the font-type area changes; the pager and placeholder views keep their visibility.
     */
    fun setContentVisibility(visibility: Int) {
        binding.tabFontsTypeLayout.visibility = visibility
    }


    /**
     * Extends the base font view model with access to the text element being edited and a request
     * to redraw its text.
     */
    interface TextEditFontViewModel : BaseTextFontDelegate.FontViewModel {
        fun getTextElementModel(): TextElementModel?
        fun textUpdateTextRenderer()
    }
}
