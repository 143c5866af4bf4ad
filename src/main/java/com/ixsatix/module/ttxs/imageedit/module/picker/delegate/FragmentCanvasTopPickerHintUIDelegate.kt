/*
 * Keeps the strip of chosen images at the top of a canvas-and-picker screen in step with the
 * picker and the title bar's confirm button. Picks reach the strip from the album list through
 * onSelectChange (entries of type 1) and from the view model's pre-size event (type 2); each
 * change ends in refreshSelectedState, which toggles the empty hint and rewrites the confirm
 * count. Removing an entry from the strip clears it from the shared selection cache through
 * itemDeleted, and submitSelection passes the paths on. onPause snapshots the PickerSelectionCache
 * singleton, onResume restores it and onDestroy clears it, while initView must run before anything
 * that touches the lateinit adapter.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.delegate

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.SelectImageEntity
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.imagepicker.view.FixLinearLayoutManager
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CommonImagesSelectAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.PhotoImageSelectAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.ui.CreateCanvasAndPickerActivity
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPickerPainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentCreateCanvasBinding
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.ImageSelector as PickerSelectionCache
import canvas.CanvasPathHelper
import canvaspicker.CanvasPickerSelectionHelper
import app.common.toast.ToastUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plays three roles at once: it binds the view, listens to the album list as its PickerListener
 * and takes delete clicks from the strip adapter.
 */
class FragmentCanvasTopPickerHintUIDelegate(
    fragment: Fragment,
    viewModel: CanvasPickerPainterViewModel
) : PhotoUIViewBindingDelegate<FragmentCreateCanvasBinding, CanvasPickerPainterViewModel>(
    fragment,
    viewModel
),
    ImagePickerListFragment.PickerListener, CommonImagesSelectAdapter.DeleteListener {

    /**
     * Holds the strip's entries, in the order they were added; selectedCount and the submitted
     * path list both read from it.
     */
    private lateinit var mImagesSelectAdapter: PhotoImageSelectAdapter
    /**
     * Built lazily on first use, from the view model's painter and the shared selection cache
     * singleton.
     */
    private val mSelectionDelegateManager by lazy {
        CanvasPickerSelectionHelper(viewModel.getPainter(), PickerSelectionCache.getInstance())
    }
    /**
     * Together with savedPaths and snapshotTime, this is the copy of the shared cache taken in
     * onPause and written back in onResume.
     */
    private var savedIndexMap: MutableMap<String, Int> = HashMap()
    private var savedPaths: ArrayList<String> = ArrayList()
    /**
     * Stays false until the first onPause, so the first onResume does not restore an empty
     * snapshot over the cache.
     */
    private var hasSnapshot = false
    private var snapshotTime = 0L

    override fun bindViewModel() {
        super.bindViewModel()
        // A non-null file is added as a type 2 entry only while there is room below spanCount;
        // canAddMore shows the limit toast otherwise.
        viewModel.addPreSizeFormImageSelectEvent.observe(theActivity) { file ->
            if (file != null && canAddMore()) {
                mImagesSelectAdapter.addItem(SelectImageEntity(file, 2))
                refreshSelectionViews()
            }
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun initView() {
        super.initView()
        // The selection helper is set up before the adapter and list are built.
        mSelectionDelegateManager.initSelection()
        mImagesSelectAdapter = PhotoImageSelectAdapter(this)
        binding.rvSelectedPhotos.run {
            layoutManager = FixLinearLayoutManager(theActivity, RecyclerView.HORIZONTAL, false)
            // 禁用外部嵌套滚动，由自身内部滚动
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            adapter = mImagesSelectAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the first item gets a 12dp left margin, and every other item gets 3dp,
                    // so the strip starts indented; each item also gets a 3dp right margin.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = DensityUtil.dp2px(appContext, 12f)
                    } else {
                        outRect.left = DensityUtil.dp2px(appContext, 3f)
                    }
                    outRect.right = DensityUtil.dp2px(appContext, 3f)

                }

            })
        }

        updateTitleBar()
    }

    private fun updateTitleBar() {
        // Returns quietly when the host is not CreateCanvasAndPickerActivity or has no title bar,
        // leaving the bar as it is.
        val activity = theActivity as? CreateCanvasAndPickerActivity ?: return
        val titleBar = activity.getPickerTitleBar() ?: return
        titleBar.setRightTextSize(13)

        val leftText = viewModel.getPainter().saveDirectory
        val showLeft = viewModel.getPainter().isEnableImage
        // The left side is hidden only when there is neither a save directory text nor the
        // isEnableImage flag; otherwise the text and the icon are shown or hidden one by one.
        if (TextUtils.isEmpty(leftText) && !showLeft) {
            titleBar.setShowLeft(false)
        } else {
            titleBar.setShowLeft(true)
            if (!TextUtils.isEmpty(leftText)) {
                titleBar.setLeftText(leftText)
            } else {
                titleBar.setShowLeftText(false)
            }
            titleBar.setShowLeftIcon(showLeft)
        }
        val title = viewModel.getPainter().title

        if (TextUtils.isEmpty(title)) {
            titleBar.setShowCenter(false)
        } else {
            titleBar.setTitleText(title!!)
        }

        val needShowRight = viewModel.getPainter().isEnableCrop
        // With isEnableCrop set, the right text starts at a count of zero out of spanCount, for
        // example "0" and "9" formatted into the template; updateConfirmButton rewrites it later
        // with the live count.
        if (needShowRight) {
            val confirmTpl = if (viewModel.getPainter().minCount == -1) {
                R.string.picker_confirm_msg
            } else {
                viewModel.getPainter().minCount
            }

            titleBar.setRightText(getAppString(confirmTpl).format(0, viewModel.getPainter().spanCount))
        } else {
            titleBar.setShowRight(false)
        }

        if (!TextUtils.isEmpty(viewModel.getPainter().defaultTitle)) {
            binding.tvSelectedPhotosEmptyHint.text = viewModel.getPainter().defaultTitle
        }
        // Tapping the right side of the bar submits whatever is in the strip.
        titleBar.setRightClick {
            submitSelection()
        }

    }

    /**
     * Has a side effect: when the strip already holds spanCount items, it shows the max-count
     * toast before returning false.
     */
    fun canAddMore(): Boolean {
        val canAdd = mImagesSelectAdapter.itemCount < viewModel.getPainter().spanCount
        if (!canAdd) {
            ToastUtils.show(getAppString(R.string.picker_select_image_max).format(viewModel.getPainter().spanCount))
        }
        return canAdd
    }

    val selectedCount: Int
        get() = mImagesSelectAdapter.data.size

    override fun onScanFinished() = refreshSelectedState()

    /**
     * Both steps read selectedCount, so they show the adapter's state at the time of the call.
     */
    fun refreshSelectedState() {
        updateConfirmButton()
        updateEmptyState()
    }

    private fun updateEmptyState() {
        // With no items, the hint text replaces the list; with one or more, the list replaces the
        // hint.
        if (selectedCount <= 0) {
            binding.tvSelectedPhotosEmptyHint.visibility = View.VISIBLE
            binding.rvSelectedPhotos.visibility = View.GONE
        } else {
            binding.tvSelectedPhotosEmptyHint.visibility = View.GONE
            binding.rvSelectedPhotos.visibility = View.VISIBLE
        }
    }

    private fun updateConfirmButton() {
        val activity = theActivity as? CreateCanvasAndPickerActivity ?: return
        val titleBar = activity.getPickerTitleBar() ?: return
        val count = selectedCount
        val needShowRight = viewModel.getPainter().isEnableCrop
        if (needShowRight) {
            // The confirm text is disabled at a count of zero, and the click handler is set again
            // on each refresh.
            titleBar.setRightTextEnable(count > 0)
            val confirmTpl2 = if (viewModel.getPainter().minCount == -1) {
                R.string.picker_confirm_msg
            } else {
                viewModel.getPainter().minCount
            }

            titleBar.setRightText(getAppString(confirmTpl2).format(count, viewModel.getPainter().spanCount))
            titleBar.setRightClick {
                submitSelection()
            }
        }
    }

    private fun submitSelection() {
        // The canvas-button event is posted before the paths are gathered, whichever way the
        // submission ends.
        viewModel.markCanvasBtnEvent.postEvent()
        val list = ArrayList<String>()
        val selectedRef = JSONArray()

        // Each entry adds its path to the result list and one JSON object to the statistics array,
        // keeping the strip's order; type 2 and every other type get different tab labels.
        mImagesSelectAdapter.data.forEach {
            val path = it.mediaFile.path
            list.add(path)
            val json = JSONObject()
            json.put("tab_nm", if (it.type == 2) "空白画布" else "手机相册")
            selectedRef.put(json)
        }
        ImageMarkStatisticUtils.onMarkCanvasBtnClick(selectedRef, "图片标记")

        // When the painter has a selectListener, the paths go to it and the activity stays open;
        // when it has none, the run branch returns them as the "selectItems" extra with RESULT_OK
        // and finishes the activity.
        viewModel.getPainter().selectListener?.let { callback ->
            // 存在最小边小于 500px 的图片时先弹窗提示
            val hasSmall = list.any { path ->
                if (CanvasPathHelper.isBitmapPath(path)) {
                    // A bitmap path counts as small when either side is under 500; a path whose
                    // size comes back null, or that is not a bitmap path, never counts.
                    val size = CanvasPathHelper.getImageSize(path)
                    size != null && (size[0] < 500f || size[1] < 500f)
                } else {
                    false
                }
            }
            if (hasSmall) {
                // The left button does nothing, so cancelling leaves the selection as it is, while
                // the right button hands the list to the callback.
                ShadowManager.getPlatformBridge().showDialog(theActivity, Platform.DialogModel().apply {
                    title = "温馨提示"
                    content = "画板最小边小于 500px，作品保存可能会模糊，是否继续？"
                    leftBtn = "取消"
                    rightBtn = "继续作图"
                    leftClick = {

                    }
                    rightClick = {
                        callback.onPicked(theActivity, list)
                    }
                })
                // Returning here keeps the callback from running twice, because the dialog's right
                // button already calls it.
                return
            }
            callback.onPicked(theActivity, list)
        } ?: run {
            val resultIntent = Intent()
            resultIntent.putStringArrayListExtra("selectItems", list)
            theActivity.setResult(Activity.RESULT_OK, resultIntent)
            theActivity.finish()
        }

    }

    override fun onItemRemoved(position: Int) {
        binding.rvSelectedPhotos.smoothScrollToPosition(position)
    }

    override fun itemDeleted(view: View?, position: Int) {
        val entity = mImagesSelectAdapter.getItem(position) ?: return
        // Clears the path from the shared selection and gets back a string; only a non-empty
        // result is posted to pickerDelSelectEvent so the album list can deselect the item.
        val unselectIndex = mSelectionDelegateManager.removeSelection(entity.mediaFile.path)
        if (unselectIndex.isNotEmpty()) {
            (viewModel.pickerDelSelectEvent as MutableLiveData<String>).postValue(unselectIndex)
        }
        val items = mImagesSelectAdapter.data
        if (items.isNotEmpty()) {
            // The position is checked against the adapter's current size, so a stale position such
            // as 3 in a list of 3 items is skipped.
            if (mImagesSelectAdapter.data.size > position && position > -1) {
                try {
                    val media = mImagesSelectAdapter.data[position] as SelectImageEntity
                    // The removed file is posted to the view model before the strip drops it.
                    viewModel.delPreSizeFormImageSelectEvent.postValue(media.mediaFile)
                    mImagesSelectAdapter.removeMedia(media.mediaFile)
                    refreshSelectionViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ImageLoaderManager.getInstance().setVideoConfig(viewModel.getPainter())
        //这里是从其它页面返回的逻辑，回复所有选中状态
        if (hasSnapshot) {
            PickerSelectionCache.getInstance()
                .restore(savedIndexMap, savedPaths, viewModel.getPainter().spanCount, snapshotTime)
        }
        // 根据 manager 刷新按钮状态
        refreshSelectedState()
    }

    override fun onPause() {
        super.onPause()
        // 快照当前缓存（用于返回时恢复选择索引等）
        hasSnapshot = true
        // Copies are taken so that later changes to the singleton's collections do not alter the
        // snapshot.
        savedIndexMap = HashMap(PickerSelectionCache.getInstance().selectedCounts as Map<String, Int>)
        savedPaths = ArrayList(PickerSelectionCache.getInstance().selectedPaths)
        snapshotTime = PickerSelectionCache.getInstance().totalDuration
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放图片展示的相关资源
        ImageLoaderManager.getInstance().setVideoConfig(null)
        // Clears the shared selection singleton, so a later picker session does not start with
        // these choices.
        PickerSelectionCache.getInstance().clear()
        try {
            // 清理缓存
            ImageLoaderManager.getInstance().imageLoader.clearMemoryCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSelectChange(
        path: String?,
        mediaFile: MediaFile,
        isSelect: Boolean,
        isCameraItem: Boolean
    ): Boolean {
        // A new selection is refused, and false returned, when the strip is full; a deselection is
        // always allowed.
        if (isSelect && !canAddMore()) {
            return false
        }
        // The shared selection is updated before the strip, and the helper's result is what the
        // album list gets back.
        val cloned = mSelectionDelegateManager.toggleSelection(theActivity, path, mediaFile, isSelect, isCameraItem)
        if (isSelect) {
            mImagesSelectAdapter.addItem(SelectImageEntity(mediaFile, 1))
        } else {
            mImagesSelectAdapter.removeMedia(mediaFile)
        }
        refreshSelectionViews()
        return cloned
    }

    private fun refreshSelectionViews() {
        refreshSelectedState()
    }

    /**
     * After the album list reloads its selection, type 1 entries whose path is no longer in the
     * shared cache are dropped, while type 2 entries always stay.
     */
    override fun onSelectionRefreshed() {
        // 移除相册中已不再选中的图片
        val selectionManager = mSelectionDelegateManager.getSelectionManager()
        val selectedList = mImagesSelectAdapter.data
        val list = selectedList.toMutableList()
        list.removeAll {
                it.type == 1 && !selectionManager.selectedPaths.contains(it.mediaFile.path)
        }
        // The filtered copy replaces the adapter's data, and notifyDataSetChanged redraws the
        // whole strip.
        mImagesSelectAdapter.setNewData(list)
        mImagesSelectAdapter.notifyDataSetChanged()
        filterNonexistentCloneSelectedPaths()
        refreshSelectionViews()
    }

    private fun filterNonexistentCloneSelectedPaths() {
        // Keeps the snapshot's paths to those still selected in the cache, so the next onResume
        // does not bring back removed paths.
        if (savedPaths.isEmpty()) return
       val selectedPaths =  PickerSelectionCache.getInstance().selectedPaths
        savedPaths.removeAll {
            !selectedPaths.contains(it)
        }
    }

}
