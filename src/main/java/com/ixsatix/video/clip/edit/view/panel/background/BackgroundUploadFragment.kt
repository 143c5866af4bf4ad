/*
 * Shows a horizontal grid of locally uploaded background images and lets the user add a new one or
 * pick one for the edit. The list comes from the panel view model's localItems LiveData, with a
 * "+" entry put in front so that position 0 is always the upload button. Picking a file moves it
 * into the materials folder, selects it on the overlay view model and adds it to the local items,
 * which re-emits the list. Tapping an existing image selects it and rebinds every cell, because
 * each cell works out its highlight from overlayViewModel.currentType.
 */
package com.ixsatix.video.clip.edit.view.panel.background

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.openPickerWithFinishFlag
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.model.moveLocalBackgroundToMaterials
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentBackgroundUploadBinding
import analytics.Analytics

class BackgroundUploadFragment : Fragment(R.layout.fragment_background_upload) {
    private val viewModel: EditViewModel by activityViewModels()
    private val binding: FragmentBackgroundUploadBinding by viewBinding(CreateMethod.BIND)

    /**
     * Four square cells per screen width, after 20dp margins on both sides and three 8dp gaps; for
     * example, with dp(20)=40, dp(8)=16 and width 1080: (1080 - 80 - 48) / 4 = 238.
     */
    private val itemSize by lazy {
        (Screen.width - DensityUtils.dp(20) * 2 - DensityUtils.dp(8) * 3) / 4
    }

    private val adapter =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_edit_background_upload) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // Cells are forced square on every bind, so recycled views keep the same size.
                helper.itemView.layoutParams.width = itemSize
                helper.itemView.layoutParams.height = itemSize
                val image = helper.getView<IxsatixImageView>(R.id.imageView)
                // The first item is the upload entry, the rest are uploaded backgrounds
                if (helper.adapterPosition == 0) {
                    image.setRadius(0f)
                    image.setImageResource(R.drawable.ic_upload_background)
                } else {
                    image.setRadius(DensityUtils.dp(4).toFloat())
                    Glide.with(image).load(item).into(image)
                    // The highlight is set or cleared on every bind so a recycled view never keeps
                    // an old selection; only a Video2 background whose path equals this item
                    // counts.
                    when (val type = viewModel.overlayViewModel.currentType) {
                        is BackgroundCoat.Type.Video2 -> {
                            helper.itemView.isSelected = type.path == item
                        }
                        else -> helper.itemView.isSelected = false
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view.parent as ViewGroup
        // The grid is horizontal, so spanCount is the number of rows that fit the parent height
        // with an 8dp gap each; for example, height 600 with a 238 cell and a 16 gap gives 600 /
        // 254 = 2. coerceAtLeast(1) keeps a valid count when the parent height is still 0.
        val spanCount = (parent.height / (itemSize + DensityUtils.dp(8))).coerceAtLeast(1)

        binding.recyclerView.layoutManager =
            GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            MaterialItemDecoration(context, spanCount, DensityUtils.dp(8)),
        )
        binding.recyclerView.adapter = adapter

        viewModel.backgroundPanelViewModel.localItems.observe(viewLifecycleOwner) {
            // Uploaded paths therefore sit at positions 1 and up, and setNewData replaces the
            // whole list each time.
            adapter.setNewData(mutableListOf("+").apply { addAll(it) })
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            if (position == 0) {
                activity?.let { activity ->
                    activity.openPickerWithFinishFlag(false) { _, paths, hint ->
                        when (hint) {
                            // A null hint means the pick succeeded; any other hint shows the
                            // import error toast instead.
                            null -> {
                                // An empty result leaves everything unchanged.
                                val path = paths.getOrNull(0) ?: return@openPickerWithFinishFlag
                                // The moved path, not the picked one, is both selected and stored,
                                // so the overlay and the list point at the same file.
                                val movedPath = path.moveLocalBackgroundToMaterials()
                                viewModel.overlayViewModel.selectLocal(movedPath)
                                viewModel.backgroundPanelViewModel.addLocalItem(movedPath)
                            }
                            else -> showToastByRes(R.string.video_import_error)
                        }
                    }
                }
            } else {
                val path: String = adapter.getItem(position) as String
                viewModel.overlayViewModel.selectLocal(path)
                // A full rebind is needed because the previously highlighted cell must also be
                // redrawn unselected.
                adapter.notifyDataSetChanged()
                // Logged only for taps on uploaded images, never for the upload entry.
                Analytics.videoMaterialClick(
                    viewModel.businessMode,
                    0,
                    "本地上传",
                    "",
                    "背景",
                    "上传",
                    "属性面板",
                )
            }
        }
    }

    companion object {
        fun create() = BackgroundUploadFragment()
    }
}
