/*
 * Stacks three track pages (video, element and music) in one container and shows one at a time.
 * All three are measured with the parent's specs and laid out at the origin, so only visibility
 * tells them apart. The page switches through showPage, or automatically when the selected
 * element's track is listed by the video or element page. The music page appears only through
 * showPage(2).
 */
package com.ixsatix.video.clip.template.view.track

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * 素材、文本、音乐轨道页面
 */
class TemplateTrackPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Each page is added to this group as it is built, in the order video, element, music.
     */
    private val videoView = TemplateTrackVideoView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        clipChildren = false
        this@TemplateTrackPagerView.addView(this)
    }
    private val elementView = TemplateTrackElementView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        clipChildren = false
        this@TemplateTrackPagerView.addView(this)
    }
    private val musicView = TemplateTrackMusicView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        clipChildren = false
        this@TemplateTrackPagerView.addView(this)
    }

    /**
     * The pager starts on the video page.
     */
    init {
        videoView.isVisible = true
        elementView.isVisible = false
        musicView.isVisible = false
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        // A null selection keeps the current page. So does a track that neither the video page nor
        // the element page lists.
        viewModel.currentElementObservable.observe(lifecycleOwner, {
            val ele = it ?: return@observe
            when {
                videoView.listTrack.contains(ele.track) -> showPage(0)
                elementView.listTrack.contains(ele.track) -> showPage(1)
            }
        })

        // Each page registers its own observers against the same view model.
        videoView.bind(lifecycleOwner, viewModel)
        elementView.bind(lifecycleOwner, viewModel)
        musicView.bind(lifecycleOwner, viewModel)
    }

    /**
     * Scrolling is skipped while another page covers the video page.
     */
    fun refreshUuid(uuid: String) {
        if (videoView.isVisible) {
            videoView.scrollToTrack(uuid)
        }
    }

    /**
     * 0 shows the video page, 1 the element page and 2 the music page. Any other value leaves
     * visibility unchanged.
     */
    fun showPage(sort: Int) {
        when (sort) {
            0 -> {
                videoView.isVisible = true
                elementView.isVisible = false
                musicView.isVisible = false
            }
            1 -> {
                videoView.isVisible = false
                elementView.isVisible = true
                musicView.isVisible = false
            }
            2 -> {
                videoView.isVisible = false
                elementView.isVisible = false
                musicView.isVisible = true
            }
        }
    }

    /**
     * Every page is placed at the top-left at its measured size, so the pages overlap.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        videoView.layout(0, 0, videoView.measuredWidth, videoView.measuredHeight)
        elementView.layout(0, 0, elementView.measuredWidth, elementView.measuredHeight)
        musicView.layout(0, 0, musicView.measuredWidth, musicView.measuredHeight)
    }

    /**
     * The children get the parent's specs unchanged, so their MATCH_PARENT layout params play no
     * part in their size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        videoView.measure(widthMeasureSpec, heightMeasureSpec)
        elementView.measure(widthMeasureSpec, heightMeasureSpec)
        musicView.measure(widthMeasureSpec, heightMeasureSpec)
    }
}
