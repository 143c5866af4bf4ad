/*
 * Shows a vertical list of tip card images that snaps each card to the center, layered over the
 * edit screen. Tapping a card closes the list and asks the hosting BaseEditActivity to show the
 * matching details fragment. Tapping the padding around the end cards or the root layout, or
 * pressing back, only closes it. Closing always goes through dismiss, which restores the system
 * bar colors and removes the fragment with a slide animation.
 */
package com.ixsatix.video.clip.edit.view.panel.tips

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.BaseEditActivity
import com.ixsatix.video.clip.edit.model.EditTips
import com.ixsatix.video.databinding.FragmentTipsListBinding
import com.gyf.immersionbar.ImmersionBar

class TipsListFragment : Fragment(R.layout.fragment_tips_list) {

    companion object {
        fun newInstance() = TipsListFragment()
    }

    private val binding by viewBinding(FragmentTipsListBinding::class.java)
    /**
     * Order matters: the click handler maps position 0 to the zoom-in details and every other
     * position to the stroke details.
     */
    private val tipsList = listOf(R.drawable.tips_card_zoom_in, R.drawable.tips_card_stroke)
    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_tips_list) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            bindCard(holder, item)
        }

        private fun bindCard(helper: BaseViewHolder, card: Int) {
            val cardView = helper.getView<IxsatixImageView>(R.id.cardView)
            cardView.setRadius(DensityUtils.dp(10).toFloat())

            // If the fragment is detached the context is null, so the image load is skipped.
            this@TipsListFragment.context?.apply {
                Glide.with(helper.itemView).load(getDrawable(card)).into(cardView)
            }
            val paddingTopView = helper.getView<View>(R.id.paddingTopView)
            val paddingBottomView = helper.getView<View>(R.id.paddingBottomView)

            // Extra space before the first and after the last card so each can be snapped to the middle
            val paddingHeight = (DensityUtil.getScreenWidth(this@TipsListFragment.requireContext()) - DensityUtils.dp(409)) / 2
            // Holders are recycled, so non-end positions must be reset to 0 explicitly. Example:
            // if the screen is 1200 px wide and dp(409) is 1000 px, the first card gets 100 px
            // above it.
            paddingTopView.layoutParams.height = if (helper.position == 0) paddingHeight else 0
            paddingTopView.setOnClickListener { onTopPaddingClick(it) }

            paddingBottomView.layoutParams.height = if (helper.position == tipsList.size - 1) paddingHeight else 0
            paddingBottomView.setOnClickListener { onBottomPaddingClick(it) }
        }

        private fun onBottomPaddingClick(view: View) {
            dismiss()
        }

        private fun onTopPaddingClick(view: View) {
            dismiss()
        }
    }

    /**
     * Resets the status bar to a black background with light icons and the navigation bar to white
     * with dark icons. Then it removes this fragment through parentFragmentManager.
     */
    private fun dismiss() {
        ImmersionBar
            .with(requireActivity())
            .statusBarDarkFont(false, 1f)
            .statusBarColor(R.color.black)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true).init()

        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // The view must be focusable in touch mode and hold focus, or the key listener below never
        // receives the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Returns true for every key, so all key events reaching this view are consumed. dismiss
        // runs only on ACTION_UP, so one back press closes the list once.
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar
            .with(requireActivity())
            .statusBarDarkFont(false, 1f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.black)
            .init()
        adapter.setNewData(tipsList)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@TipsListFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@TipsListFragment.adapter
            addItemDecoration(TipsListFragment.ItemDecoration())
        }
        LinearSnapHelper().attachToRecyclerView(binding.recyclerView)
        // dismiss runs first. If the activity is not a BaseEditActivity, the list still closes but
        // no details are shown.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            ((activity as? BaseEditActivity) ?: return@setOnItemClickListener).showFragment(
                when (position) {
                    0 -> TipsDetailsFragment.createInstance(EditTips.ZOOMIN())
                    else -> TipsDetailsFragment.createInstance(EditTips.STROKE())
                }
            )
        }
        // Taps that land outside the cards reach the root layout and close the list.
        binding.rootLayout.setOnClickListener { dismiss() }
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            outRect.top = 0
            // Adds a 20 dp gap below each card and none above it.
            outRect.bottom = DensityUtils.dp(20)
        }
    }
}
