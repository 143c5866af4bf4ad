/*
 * Cover tile for the edit timeline. It shows the chosen cover image or a placeholder, and opens
 * the cover picker when tapped. bind wires three observers: cover changes go through setImagePath,
 * which switches between image and placeholder styling, and current-element changes go through
 * setRightMargin. The third observer hides the tile while the main track is in editing mode. The
 * click handler picks the host activity type to show CoverSelectFragment and then clears the view
 * model's current element, so the tile reacts to nothing until bind has run.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.view.panel.cover.CoverSelectFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.databinding.ViewCoverBinding

/**
 * @Description: 封面区域视图
 */
class CoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent, so the layout's children become direct children of this
     * RelativeLayout.
     */
    private val binding = ViewCoverBinding.inflate(LayoutInflater.from(context), this)

    private var imagePath: String? = null

    init {
        setBackgroundResource(R.drawable.shape_cover_bg)
    }

    /**
     * 绑定编辑页根 ViewModel
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        viewModel.coverViewModel.coverLiveData.observe(lifecycleOwner) { cover ->
            setImagePath(cover?.getPath())
        }
        viewModel.currentElementObservable.observe(lifecycleOwner) {
            // The isNotEmpty check guards last(), which throws on an empty list; only the final
            // main-track element gets the extra margin.
            if (viewModel.mainTrackViewModel.elements.isNotEmpty() && it == viewModel.mainTrackViewModel.elements.last()) {
                setRightMargin(true)
            } else {
                setRightMargin(false)
            }
        }
        viewModel.mainTrackViewModel.editingModeLiveData.observe(lifecycleOwner) {
            // INVISIBLE rather than GONE keeps the tile's space in the layout while editing mode
            // is on.
            visibility = if (it) INVISIBLE else VISIBLE
        }
        setOnClickListener {
            if (context is EditActivity) {
                (context as? EditActivity)?.showFragment(CoverSelectFragment.createInstance())
            } else if (context is TemplateActivity) {
                (context as? TemplateActivity)?.showCommonSubFragment(
                    CoverSelectFragment.createInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            viewModel.currentElement = null
        }
    }

    /**
     * 设置封面路径
     */
    private fun setImagePath(path: String?) {
        imagePath = path
        // Null and empty paths both count as no cover and get the placeholder icon and dark title
        // colour.
        val visible = !path.isNullOrEmpty()
        binding.imageView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.maskView.visibility =
            if (binding.imageView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        if (!visible) {
            binding.iconView.setImageResource(R.drawable.video_ic_cover)
            binding.titleView.setTextColor(Color.parseColor("#ff444444"))
        } else {
            binding.titleView.setTextColor(Color.WHITE)
            binding.iconView.setImageResource(R.drawable.video_edit_cover_white)
            // Center-cropped with 4 dp rounded corners and decoded at 36x60 dp; Glide's memory and
            // disk caches are bypassed, so each call reads the file at path again.
            Glide.with(this).load(path)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(DensityUtils.dp(4))
                    )
                ).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).override(DensityUtils.dp(36F), DensityUtils.dp(60F)).into(binding.imageView)
        }
    }

    private fun setRightMargin(isOutSlider: Boolean) {
        // The cast needs the parent to supply MarginLayoutParams; any other params type throws
        // ClassCastException.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val margin = if (isOutSlider) {
            context.resources.getDimension(R.dimen.cover_view_right_margin).toInt() + context.resources.getDimension(
                R.dimen.main_slider_width
            ).toInt()
        } else {
            context.resources.getDimension(R.dimen.cover_view_right_margin).toInt()
        }
        // Reassigning layoutParams requests a new layout, and every current-element emission calls
        // this method, so the assignment happens only when the margin actually changes.
        if (margin != params.rightMargin) {
            params.rightMargin = margin
            layoutParams = params
        }
    }
}
