/*
 * Full-screen fragment that shows an EditTips entry's title and a numbered list of step cards with
 * rounded images. createInstance stores the tips in the arguments and onCreate reads them back.
 * onViewCreated then fills the title and the list, or dismisses at once when there is no data.
 * While the fragment is shown the status bar has a light colour with dark icons; dismiss restores
 * a black bar and removes the fragment with a slide-down animation, triggered by the close button
 * or the Back key.
 */
package com.ixsatix.video.clip.edit.view.panel.tips

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.model.EditTips
import com.ixsatix.video.clip.edit.model.StepData
import com.ixsatix.video.databinding.FragmentTipsDetailsBinding
import com.gyf.immersionbar.ImmersionBar

/**
 * Shows the title and the illustrated steps of an [EditTips] entry.
 */
class TipsDetailsFragment : Fragment(R.layout.fragment_tips_details) {

    private val binding by viewBinding<FragmentTipsDetailsBinding>(CreateMethod.BIND)
    private val adapter =
        object : BaseQuickAdapter<StepData, BaseViewHolder>(R.layout.item_tips_details) {
            override fun convert(holder: BaseViewHolder, item: StepData) {
                // Whether the extra tips view shows depends only on whether hint is non-zero.
                holder.setGone(R.id.stepTipsView, item.hint != 0)
                holder.setText(R.id.stepTitleView, item.title)
                holder.setText(R.id.serialView, (holder.position + 1).toString())

                // Corners are rounded twice: once by the view's radius, and for animated WebP
                // images by a transformation applied to every frame.
                holder.getView<IxsatixImageView>(R.id.stepImgView).run {
                    setRadius(DensityUtils.dp(10).toFloat())
                    // No image is loaded when the fragment has no activity, and Glide ties the
                    // request to the activity's lifecycle.
                    activity?.let {
                        Glide.with(it).load(item.stepImg)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(RoundedCorners(DensityUtils.dp(10))))
                            .into(this)
                    }
                }

                // Only the first row gets 36dp of top padding; every row gets 40dp at the bottom.
                holder.itemView.setPadding(
                    0,
                    if (holder.position == 0) DensityUtils.dp(36) else 0,
                    0,
                    DensityUtils.dp(40)
                )
            }
        }

    /**
     * Created on first use, which needs the fragment to be attached to an activity.
     */
    private val mImmersionBar: ImmersionBar by lazy {
        ImmersionBar.with(requireActivity())
    }

    private fun dismiss() {
        mImmersionBar.statusBarDarkFont(false, 1f)
            .statusBarColor(R.color.black)
            .fitsSystemWindows(true)
            .init()

        // The animations are set before remove, so removing the fragment plays slide_out_down.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this).commit()
    }

    private var tipsData: EditTips? = null

    companion object {
        fun createInstance(tips: EditTips) =
            TipsDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("tipsData", tips)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast yields null for missing or wrong-typed arguments, and onViewCreated then
        // dismisses.
        tipsData = arguments?.getSerializable("tipsData") as? EditTips
    }

    override fun onResume() {
        super.onResume()
        // The root view must be focusable and focused to receive key events, and doing this in
        // onResume repeats it each time the fragment comes back.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Back is consumed, so it never reaches the activity; other keys pass on. Only the release
        // of Back dismisses.
        requireView().setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The light bar colour and dark icons stay while the tips are shown; dismiss switches them
        // back.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.gray_f1f2f4)
            .fitsSystemWindows(true)
            .init()

        tipsData?.let {
            binding.titleView.setText(it.title)
            adapter.setNewData(it.steps)
            binding.recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = adapter
            binding.closeView.setOnClickListener { dismiss() }
        } ?: dismiss()
    }
}
