/*
 * Bottom tab bar for the template editor with four tab indices, 0 to 3. Taps and selectTabByIndex
 * repaint the highlight through selectTab (the more tab skips this), call the OnTabClickListener
 * passed to bind, and then store selectedTab. That order is needed because the listener's silent
 * flag is compared against the previous tab. bind also follows the current element and
 * re-highlights the main or text tab from its track. selectTab only changes appearance and never
 * writes selectedTab.
 */
package com.ixsatix.video.clip.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixsatix.foundations.sdk.core.ClickUtils
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.databinding.ViewTemplateBottomTabBinding

class TemplateBottomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this layout during construction, so the child views exist before
     * init wires their listeners.
     */
    private val binding = ViewTemplateBottomTabBinding.inflate(LayoutInflater.from(context), this, true)

    interface OnTabClickListener {
        // silent is true when the tapped tab was already the selected one, that is, on a repeat
        // tap.
        fun onTabClick(tab: Int, silent: Boolean)
    }

    companion object {
        val tabMain = 0 //剪辑
        val tabText = 1 //贴文字
        val tabSticker = 2 //音频
        val tabMore = 3 //更多
    }

    /**
     * The tab this view counts as selected, starting at tabMain. It is set by the tap handlers,
     * selectTabByIndex and the element observer, never by selectTab.
     */
    private var selectedTab = 0
    /**
     * Null until bind runs, so taps before that only change the highlight and selectedTab.
     */
    private var tabClickListener: OnTabClickListener? = null
    /**
     * Tracks whose current element switches the bar to tabMain in bind.
     */
    private val mainTracks: List<Track> = listOf(Track.Main, Track.Pip)
    /**
     * Tracks whose current element switches the bar to tabText; elements on any other track leave
     * the selection as it is.
     */
    private val textTracks: List<Track> = listOf(Track.Text, Track.AutoText, Track.Sticker, Track.Watermark, Track.Effect)

    init {
        // Taps within ClickUtils' interval are dropped before any state changes.
        binding.bottomVideo.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Example: with selectedTab already tabMain, a tap calls onTabClick(tabMain, true),
            // and coming from tabText it calls onTabClick(tabMain, false), because selectedTab
            // still holds the old value when the flag is computed.
            selectTab(tabMain)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabMain, selectedTab == tabMain)
            }
            selectedTab = tabMain
        }
        binding.bottomElement.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            selectTab(tabText)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabText, selectedTab == tabText)
            }
            selectedTab = tabText
        }
        binding.bottomMusic.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            selectTab(tabSticker)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabSticker, selectedTab == tabSticker)
            }
            selectedTab = tabSticker
        }
        binding.bottomBackground.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The more tab does not call selectTab, so the highlight stays on whichever tab was
            // shown before.
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabMore, selectedTab == tabMore)
            }
            selectedTab = tabMore
        }
    }

    fun bind(templateFragment: TemplateFragment, viewModel: EditViewModel, tabClickListener: OnTabClickListener) {
        this.tabClickListener = tabClickListener
        selectTab(tabMain)
        // Observation is tied to the fragment's view lifecycle, so it stops when that view is
        // destroyed.
        viewModel.currentElementObservable.observe(templateFragment.viewLifecycleOwner, FunctionObserver {
            // A null current element leaves the tab unchanged.
            it ?: return@FunctionObserver
            if (mainTracks.contains(it.track)) {
                // Only the highlight and selectedTab change here; the listener is not called.
                selectTab(tabMain)
                selectedTab = tabMain
            } else if (textTracks.contains(it.track)) {
                selectTab(tabText)
                selectedTab = tabText
            }
        })
    }

    /**
     * Clears every tab's selected state and text color first, then highlights tab in blue unless
     * silent is set, in which case no tab stays highlighted.
     */
    fun selectTab(tab: Int, silent: Boolean = false) {
        binding.bottomVideo.isSelected = false
        binding.bottomElement.isSelected = false
        binding.bottomMusic.isSelected = false
        binding.bottomBackground.isSelected = false
        ContextCompat.getColor(context, R.color.colorAccent)
        val unselectedTextColor = R.color.color_33383E
        binding.bottomVideo.setTextColor(
            ContextCompat.getColor(context, unselectedTextColor)
        )
        binding.bottomElement.setTextColor(
            ContextCompat.getColor(context, unselectedTextColor)
        )
        binding.bottomMusic.setTextColor(
            ContextCompat.getColor(context, unselectedTextColor)
        )
        binding.bottomBackground.setTextColor(
            ContextCompat.getColor(context, unselectedTextColor)
        )
        if (silent) {
            return
        }
        // Any value outside 0 to 3 falls through to the else branch and highlights the main tab.
        when (tab) {
            tabText -> {
                binding.bottomElement.isSelected = true
                binding.bottomElement.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_2254f)
                )
            }
            tabSticker -> {
                binding.bottomMusic.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_2254f)
                )
                binding.bottomMusic.isSelected = true
            }
            tabMain -> {
                binding.bottomVideo.isSelected = true
                binding.bottomVideo.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_2254f)
                )
            }
            tabMore -> {
                binding.bottomBackground.setTextColor(
                    ContextCompat.getColor(context, R.color.blue_2254f)
                )
                binding.bottomBackground.isSelected = false
            }
            else -> {
                binding.bottomVideo.setTextColor(ContextCompat.getColor(context, R.color.blue_2254f))
                binding.bottomVideo.isSelected = true
            }
        }
    }

    fun setMenuGroupHidden(hidden: Boolean) {
        // INVISIBLE rather than GONE keeps the menu group's space in the layout.
        binding.menuGroup.visibility = if (hidden) INVISIBLE else VISIBLE
    }

    /**
     * Programmatic counterpart of the tap handlers, with the same listener call and silent flag
     * but no fast-click check; an index outside 0 to 3 does nothing.
     */
    fun selectTabByIndex(tab: Int) {
        if (tab == tabMain) {
            //剪辑
            selectTab(tabMain)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabMain, selectedTab == tabMain)
            }
            selectedTab = tabMain
        } else if (tab == tabText) {
            //贴文字
            selectTab(tabText)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabText, selectedTab == tabText)
            }
            selectedTab = tabText
        } else if (tab == tabSticker) {
            //音频
            selectTab(tabSticker)
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabSticker, selectedTab == tabSticker)
            }
            selectedTab = tabSticker
        } else if (tab == tabMore) {
            //更多
            if (tabClickListener != null) {
                tabClickListener!!.onTabClick(tabMore, selectedTab == tabMore)
            }
            selectedTab = tabMore
        }
    }
}
