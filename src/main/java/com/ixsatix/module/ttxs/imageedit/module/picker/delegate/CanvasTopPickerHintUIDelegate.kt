/*
 * Runs the top part of the canvas screen: a title bar with a confirm button that shows the
 * selection count, and a horizontal preview list of the chosen images held in
 * PhotoImageSelectAdapter. Images come in two ways. The picker calls onSelectChange and adds type
 * 1 entries, and addPreSizeFormImageSelectEvent from the view model adds type 2 entries. A delete
 * in the list goes back out through selectionHelper and delPreSizeFormImageSelectEvent. Every
 * change ends in notifySelectChanged, which updates the confirm text and switches between the
 * empty hint and the list. The shared MediaCacheManager selection is saved in onPause, restored in
 * onResume and cleared in onDestroy.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.delegate

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.imagepicker.data.SelectImageEntity
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment.PickerListener
import com.ixsatix.module.imagepicker.view.FixLinearLayoutManager
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CommonImagesSelectAdapter.DeleteListener
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.PhotoImageSelectAdapter
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPainterViewModel
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityCreateCanvasBinding
import com.ixsatix.shadowinterface.manager.ShadowManager
import canvas.CanvasPathHelper
import canvaspicker.CanvasPickerSelectionHelper
import org.json.JSONArray
import org.json.JSONObject
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.VideoSelector as MediaCacheManager
import app.common.toast.ToastUtils

/**
 * description:画布编辑页面顶部控制器
 */
class CanvasTopPickerHintUIDelegate(activity: FragmentActivity,
    viewModel: CanvasPainterViewModel
) : PhotoUIViewBindingDelegate<ActivityCreateCanvasBinding, CanvasPainterViewModel>(activity, viewModel),
    PickerListener,
    DeleteListener {
    /**
     * Created in initView. Every count, limit check and submit reads this adapter's data, so any
     * member that touches it before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var imagesSelectAdapter: PhotoImageSelectAdapter

    /**
     * Built on first use, which is initView, from the view model's painter and the shared
     * MediaCacheManager instance.
     */
    private val selectionHelper: CanvasPickerSelectionHelper by lazy {
        CanvasPickerSelectionHelper(viewModel.getPainter(), MediaCacheManager.getInstance())
    }
    /**
     * Per-key counts copied from MediaCacheManager in onPause. It is a new HashMap, so later
     * changes to the cache do not change this copy.
     */
    private var savedCloneSelection = mutableMapOf<String, Int>()
    /**
     * Selected paths saved in onPause. onSelectionRefreshed prunes this list so that onResume does
     * not restore dropped paths.
     */
    private var savedPaths = arrayListOf<String>()
    /**
     * Holds the getTotalDuration value taken in onPause and passes it back to restore.
     */
    private var savedId = 0L
    /**
     * Set to true on the first onPause and never reset. It gates the restore in onResume.
     */
    private var hasSaved = false

    /**
     * Collects the adapter's paths in list order and reports them. It then passes them to the
     * painter's select listener, or returns them as the activity result when there is no listener.
     */
    private fun submitSelection() {
        getViewModel().markCanvasBtnEvent.postEvent()
        //仅上报是否是空白画布
        val selectItems  = arrayListOf<String>()
        val spm = JSONArray()
        // Each entry adds one JSON object. Type 2 entries are tagged as blank canvas and all
        // others as phone album, so two photos and one blank canvas give three objects.
        imagesSelectAdapter.data.forEach {
            selectItems.add(it.mediaFile.path)
            val jsonObject = JSONObject()
            jsonObject.put("tab_nm", if (it.type == 2) "空白画布" else "手机相册")
            spm.put(jsonObject)
        }
        ImageMarkStatisticUtils.onMarkCanvasBtnClick(spm)
        val callback = getViewModel().getPainter().getSelectListener()

        if (callback != null) {
            // 找出最小边小于 500px 的图片
            val isSmallPath = selectItems.firstOrNull { path ->
                CanvasPathHelper.isBitmapPath(path) && CanvasPathHelper.getImageSize(path).let { it[0] < 500 || it[1] < 500 }
            }
            if (isSmallPath == null) {
                callback.onPicked(getTheActivity(), selectItems)
            }else {
                // The callback runs only if the right button is tapped. The left button does
                // nothing, so the user stays on the screen with the selection unchanged.
                ShadowManager.getPlatformBridge().showDialog(getTheActivity(), Platform.DialogModel().apply {
                    title = "温馨提示"
                    content = "画板最小边小于 500px，作品保存可能会模糊，是否继续？"
                    leftBtn = "取消"
                    rightBtn = "继续作图"
                    leftClick = {}
                    rightClick = {
                        callback.onPicked(getTheActivity(), selectItems)
                    }
                })
            }
        } else {
            // With no listener, the paths go back to the caller under the "selectItems" extra and
            // the screen closes.
            getTheActivity().setResult(Activity.RESULT_OK, Intent().apply {
                putStringArrayListExtra("selectItems", selectItems)
            })
            getTheActivity().finish()
        }
    }


    private fun filterNonexistentCloneSelectedPaths() {
        // When nothing was saved there is nothing to prune.
        if (savedPaths.isEmpty()) return
        val allPaths = MediaCacheManager.getInstance().getSelectedPaths()
        // allPaths里面不包含的item，删除
        savedPaths.removeAll { path ->
            allPaths.contains(path).not()
        }
    }

    /**
     * Sets up the title bar from the painter's settings. It is called once from the end of
     * initView.
     */
    private fun initTitleBar() {
        val binding = getBinding()
        val pickerTitleBar = binding.pickerTitleBar
        pickerTitleBar.setRightTextSize(13)
        val leftText =  getViewModel().getPainter().getSaveDirectory()
        val hasLeftIcon =  getViewModel().getPainter().isEnableImage()
        // The left side is hidden only when there is neither text nor icon. Otherwise the icon and
        // the text are shown or hidden independently.
        if (TextUtils.isEmpty(leftText) && !hasLeftIcon) {
            pickerTitleBar.setShowLeft(false)
        } else {
            pickerTitleBar.setShowLeft(true)
            if (!TextUtils.isEmpty(leftText)) {
                pickerTitleBar.setLeftText(leftText)
            } else {
                pickerTitleBar.setShowLeftText(false)
            }
            pickerTitleBar.setShowLeftIcon(hasLeftIcon)
        }
        val title =  getViewModel().getPainter().getTitle()
        if (TextUtils.isEmpty(title)) {
            pickerTitleBar.setShowCenter(false)
        } else {
            pickerTitleBar.setTitleText(title)
        }
        if ( getViewModel().getPainter().isEnableCrop()) {
            // When getMinCount returns -1, picker_confirm_msg is used. Otherwise the getMinCount
            // value itself is passed to getAppString. The text starts with 0 and the getSpanCount
            // limit, and updateRightButton later formats it again with the live count.
            val confirmRes =
                if ( getViewModel().getPainter().getMinCount() == -1)
                    R.string.picker_confirm_msg
                else  getViewModel().getPainter().getMinCount()
            var text = getAppString(confirmRes)
            text = String.format(text, 0,  getViewModel().getPainter().getSpanCount())
            pickerTitleBar.setRightText(text)
        } else {
            pickerTitleBar.setShowRight(false)
        }
        // The hint text is replaced only when a default title exists; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty( getViewModel().getPainter().getDefaultTitle())) {
            binding.emptyHintText.text =  getViewModel().getPainter().getDefaultTitle()
        }
        // Back goes through onBackPressed so the activity's own back handling applies.
        pickerTitleBar.setLeftClick {
            getTheActivity().onBackPressed()
        }
        pickerTitleBar.setRightClick {
            submitSelection()
        }
    }

    private fun updateEmptyState() {
        val binding = getBinding()
        // With no entries the hint shows and the list is hidden, and the reverse once at least one
        // entry exists.
        if (selectedCount() <= 0) {
            binding.emptyHintText.visibility = View.VISIBLE
            binding.selectedPhotosList.visibility = View.GONE
        } else {
            binding.emptyHintText.visibility = View.GONE
            binding.selectedPhotosList.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when crop is off, because initTitleBar has already hidden the right button. The
     * button is disabled while the count is zero.
     */
    private fun updateRightButton() {
        val count = selectedCount()
        if ( getViewModel().getPainter().isEnableCrop()) {
            val binding =getBinding()
            binding.pickerTitleBar.setRightTextEnable(count > 0)
            val confirmRes =
                if ( getViewModel().getPainter().getMinCount() == -1)
                    R.string.picker_confirm_msg
                else  getViewModel().getPainter().getMinCount()
            val text = String.format(
                getAppString(confirmRes),
                count, getViewModel().getPainter().getSpanCount()
            )
            binding.pickerTitleBar.setRightText(text)
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Files from the view model become type 2 entries. A null value is ignored. Once the limit
        // is reached, checkCanAddMore shows a toast and the file is dropped.
        getViewModel().addPreSizeFormImageSelectEvent.observe(getTheActivity()) {
            it?.let { file ->
                if (checkCanAddMore()) {
                    imagesSelectAdapter.addItem(SelectImageEntity(file, 2))
                    notifySelectChanged()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        // The selection helper is started before the adapter and list are built.
        selectionHelper.initSelection()
        imagesSelectAdapter = PhotoImageSelectAdapter( this)
        val binding = getBinding()
        binding.selectedPhotosList.apply {
            layoutManager = FixLinearLayoutManager(
                getTheActivity(), RecyclerView.HORIZONTAL, false
            )
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            adapter = imagesSelectAdapter
            // Adds 12dp before the first item, 3dp before every other item and 3dp after each one,
            // so neighbouring thumbnails are 6dp apart.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = DensityUtil.dp2px(getAppContext(), 12f)
                    } else {
                        outRect.left = DensityUtil.dp2px(getAppContext(), 3f)
                    }
                    outRect.right = DensityUtil.dp2px(getAppContext(), 3f)
                }
            })
        }
        initTitleBar()
    }

    /**
     * Counts both type 1 and type 2 entries against getSpanCount. With a limit of 9 and 9 entries,
     * it shows the max toast and returns false.
     */
    fun checkCanAddMore(): Boolean {
        val canMoreThan = imagesSelectAdapter.itemCount < getViewModel().getPainter().getSpanCount()
        if (!canMoreThan) {
            val tips =
                String.format(getAppString(R.string.picker_select_image_max), getViewModel().getPainter().getSpanCount())
            ToastUtils.show(tips)
        }
        return canMoreThan
    }

    fun selectedCount(): Int = imagesSelectAdapter.data.size

    override fun onScanFinished() = notifySelectChanged()

    fun notifySelectChanged() {
        updateRightButton()
        updateEmptyState()
    }

    override fun onItemRemoved(position: Int) {
        getBinding().selectedPhotosList.smoothScrollToPosition(position)
    }

    /**
     * Removes the path through the helper and posts its message if it is not empty. If the
     * position is still in range, it informs the view model, removes the entry and refreshes.
     * Exceptions are printed and swallowed.
     */
    override fun itemDeleted(view: View?, position: Int) {
        val entity: SelectImageEntity = imagesSelectAdapter.getItem(position) ?: return
        val path = entity.mediaFile.path
        val message =  selectionHelper.removeSelection(path)
        if (message.isNotEmpty()) {
            (getViewModel().pickerDelSelectEvent as MutableLiveData<CharSequence>).postValue(message)
        }
        if (imagesSelectAdapter.data.isNotEmpty()) {
            // The bounds check keeps data[position] from reading outside the list after the helper
            // has run.
            if (imagesSelectAdapter.data.size > position && position > -1) {
                try {
                    val model = imagesSelectAdapter.data[position]
                    // 通知外部，有item进行删除了
                    getViewModel().delPreSizeFormImageSelectEvent.postValue(model.mediaFile)
                    imagesSelectAdapter.removeMedia(model.mediaFile)
                    notifySelectChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The image config is set on every resume and cleared in onDestroy.
        ImageLoaderManager.getInstance().setImageConfig( getViewModel().getPainter());
        // Restore runs only once onPause has taken a snapshot, so the first resume leaves the cache
        // as it is.
        if (hasSaved) {
            MediaCacheManager.getInstance().restore(savedCloneSelection, savedPaths, getViewModel().getPainter().getSpanCount(), savedId)
        }
        notifySelectChanged()
    }

    override fun onPause() {
        super.onPause()
        // The snapshot copies the counts, the paths and the total so that onResume can put back
        // this exact selection.
        hasSaved = true
        @Suppress("UNCHECKED_CAST")
        savedCloneSelection = HashMap(MediaCacheManager.getInstance().getSelectedCounts() as Map<String, Int>)
        savedPaths = ArrayList(MediaCacheManager.getInstance().getSelectedPaths())
        savedId = MediaCacheManager.getInstance().getTotalDuration()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The config and the selection cache are cleared before the memory cache.
        ImageLoaderManager.getInstance().clearImageConfig();
        MediaCacheManager.getInstance().clear()

        // A failure while clearing the memory cache is only printed, so onDestroy still completes.
        try {
            ImageLoaderManager.getInstance().getImageLoader().clearMemoryCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSelectChange(
        path: String?,
        mediaFile: MediaFile,
        isSelect: Boolean,
        isCanvas: Boolean
    ): Boolean {
        // Deselecting always goes through. A select past the limit returns false before the helper
        // or the adapter is changed.
        if (isSelect && !checkCanAddMore()) {
            return false
        }
        val activity = getTheActivity()
        // The helper's result goes back to the picker, but the adapter is updated whatever it
        // returns.
        val toggle = selectionHelper.toggleSelection(activity, path, mediaFile, isSelect, isCanvas)

        if (isSelect) {
            // 添加到顶部预览列表
            imagesSelectAdapter.addItem(SelectImageEntity(mediaFile, 1))
        } else {
            imagesSelectAdapter.removeMedia(mediaFile)
        }
        notifySelectChanged()
        return toggle
    }

    /**
     *  移除列表里已不再被选中的相册图片
     */
    override fun onSelectionRefreshed() {
        // Drops only type 1 entries whose path is no longer selected in the cache. Type 2 canvas
        // entries always stay.
        val cacheInstance =  selectionHelper.getSelectionManager()
        val canvasMaterialItems =  imagesSelectAdapter.data.toMutableList()
        canvasMaterialItems.removeAll {
            val b = (it.type == 1) && !cacheInstance.getSelectedPaths().contains(it.mediaFile.path)
            b
        }
        // The whole list is replaced and redrawn, because removeAll can drop any number of entries
        // at any positions.
        imagesSelectAdapter.setNewData(canvasMaterialItems);
        imagesSelectAdapter.notifyDataSetChanged();
        // The onPause snapshot is pruned too, so the next onResume does not restore photos that
        // were deselected in the meantime.
        filterNonexistentCloneSelectedPaths()
        notifySelectChanged()

    }
}
