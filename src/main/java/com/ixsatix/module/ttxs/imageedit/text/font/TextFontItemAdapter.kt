/*
 * Shows a selectable list of fonts, each drawn from its SVG preview or its alias text, and
 * downloads font files that are not yet on the device. A row click goes through onItemClick, which
 * selects the row when the font is already downloaded and otherwise starts a download through the
 * nested FontDownloadManager. convertItem reads that manager's per-position task and progress maps
 * to draw the progress circle and the check mark. Download events return through
 * FontDownloadCallback, which redraws the row and, when the finished font is the last one clicked,
 * selects it and notifies the FontDownloadListener. Moving the selection cancels a running
 * download at the previous position, and every task is cleared when the lifecycle owner is
 * destroyed.
 */
package com.ixsatix.module.ttxs.imageedit.text.font

import android.graphics.Color
import android.graphics.Rect
import android.util.SparseArray
import android.view.TouchDelegate
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.photo.platform.utils.FontSvgUtil
import com.ixsatix.module.ttxs.apm.FontResourceLoadApm
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter.OnItemSelectChangedListener
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import copyright.FontCopyrightChecker
import com.ixsatix.foundations.sdk.download.IxsatixDownloader
import pagesource.PageSourceUtils
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.toast.ToastUtils

/**
 * The lifecycle owner supplies the coroutine scope for SVG decoding and the destroy event that
 * clears all downloads.
 */
class TextFontItemAdapter(
  private val lifecycleOwner: LifecycleOwner
) : ItemSelectableAdapter<FontResource>(R.layout.item_element_property_text_font) {

  /**
   * Both colors are resolved once from the application context: black tints unselected previews
   * and blue tints selected ones.
   */
  companion object {

    @ColorInt
    private val BLACK_COLOR = ContextCompat.getColor(IxsatixApplication.getContext(), R.color.black)

    @ColorInt
    private val BLUE_COLOR = ContextCompat.getColor(IxsatixApplication.getContext(), R.color.blue_a)
  }

  /**
   * 缓存当前使用中的字体在列表中的位置（可能有多个）
   */
  val selectedPositions: MutableList<Int> = mutableListOf(-1)

  /**
   * Outside listeners are kept here instead of being passed to the base class, because init
   * installs the adapter's own handlers on the base class and those handlers forward to these
   * fields.
   */
  private var itemClickListener: OnItemClickListener? = null
  private var itemChildClickListener: OnItemChildClickListener? = null
  private var itemSelectChangedListener: OnItemSelectChangedListener? = null
  private var fontDownloadListener: FontDownloadListener? = null
  private var fontCopyrightClickListener: FontCopyrightClickListener? = null

  /**
   * Set by a row click or a download button press; FontDownloadCallback.onComplete selects a
   * finished font only when it equals this one.
   */
  var selectedFont: FontResource? = null
    private set

  private val downloadManager = FontDownloadManager(lifecycleOwner)

  init {
    selectable = true
    super.setOnItemClickListener { adapter, view, position ->
      onAdapterItemClick(adapter, view, position)
    }
    super.setOnItemChildClickListener { adapter, view, position ->
      onAdapterItemChildClick(adapter, view, position)
    }
    super.setOnItemSelectChangedListener(object : OnItemSelectChangedListener {
      override fun onItemSelected(view: View, position: Int) {
        itemSelectChangedListener?.onItemSelected(view, position)
      }

      override fun onItemDeselected(view: View, position: Int) {
        itemSelectChangedListener?.onItemDeselected(view, position)
      }

      override fun onSelectionChanged(newPosition: Int, previousPosition: Int) {
        // Leaving a row whose download is still running cancels that download, so it does not keep
        // running for a row the user has moved away from.
        if (downloadManager.isTaskRunning(previousPosition)) {
          downloadManager.cancelTask(previousPosition)
        }

        itemSelectChangedListener?.onSelectionChanged(newPosition, previousPosition)
      }
    })
    // On ON_DESTROY all tasks are paused and cleared, and the observer then removes itself.
    lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
          downloadManager.clearAll()
          source.lifecycle.removeObserver(this)
        }
      }
    })
  }

  /**
   * Selection is attempted before selectedFont changes. For a font not yet downloaded this starts
   * a download instead, and the row is selected later from onComplete.
   */
  private fun onAdapterItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    onItemClick(position)
    selectedFont = getItem(position)

    itemClickListener?.onItemClick(adapter, view, position)
  }

  private fun onAdapterItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // selectedFont is set first so that completion selects this row. Because isUserClick is true,
    // a second press on a running download cancels it.
    if (view.id == R.id.iv_font_download) {
      selectedFont = getItem(position)
      startDownload(position, isUserClick = true)
    } else if (view.id == R.id.iv_font_copyright) {
      getItem(position)?.let {
        fontCopyrightClickListener?.onClick(view, it, position)
      }
    }

    itemChildClickListener?.onItemChildClick(adapter, view, position)
  }

  private fun onItemClick(position: Int) {
    // Clicking the row that is already selected does nothing, so it never restarts a download.
    if (selectedPosition == position) {
      return
    }

    getItem(position)?.let {
      val fontName = it.font_name
      if (downloadManager.isFontDownloaded(position, fontName)) {
        selectPosition(position)
      } else {
        startDownload(position, isUserClick = false)
      }
    }
  }

  /**
   * A row counts as in use when its index is in selectedPositions. The exception is when a row
   * above index 0 is selected but is not in that list: the current selection then wins and no
   * cached index counts. Example: with cached [3, 7] and selectedPosition 5, rows 3 and 7 both
   * return false.
   */
  private fun isPositionSelected(position: Int): Boolean {
    if (!selectedPositions.contains(selectedPosition) && selectedPositions.size > 0 && selectedPosition > 0) {
      // 当前选中项不在缓存位置中时，以当前选中项为准
      return false
    }
    selectedPositions.forEach {
      if (position == it) {
        return true
      }
    }
    return false
  }


  /**
   * Grows the download circle's hit rect by 12 pixels on every side and installs it as the
   * parent's TouchDelegate. For example, a hit rect of (100, 40, 140, 80) becomes (88, 28, 152,
   * 92).
   */
  private fun expandTouchArea(downloadView: FontCircleProgress, downloadParentView: View) {
    val bounds = Rect()
    // 下载按钮真实区域
    downloadView.getHitRect(bounds)

    // 扩大下载按钮，使得给用户的点击区域更大
    val expandRoom = 12
    bounds.left -= expandRoom
    bounds.top -= expandRoom
    bounds.right += expandRoom
    bounds.bottom += expandRoom

    downloadParentView.touchDelegate = TouchDelegate(bounds, downloadView)
  }

  private fun startDownload(position: Int, isUserClick: Boolean) {
    // A position with no item returns at once.
    val fontResource = getItem(position) ?: return
    (recyclerView.findViewHolderForAdapterPosition(position) as? BaseViewHolder)?.also {
      // 限定下载字体的点击事件间隔为 500 ms，前后两次点击间隔小于这时间段的点击事件不处理
      val downloadView: View? = it.getView(R.id.iv_font_download)
      // The previous click time is stored as a tag on the download view, and it reads 0 when
      // unset, so a first click always passes. Clicks at 10000 and 10300 ms differ by 300, so the
      // second is ignored. The check is skipped when the row's view holder is not on screen.
      val preClickTime = downloadView?.getTag(R.id.iv_font_download)?.toString()?.toLong() ?: 0L
      val currentClickTime = System.currentTimeMillis()
      if (currentClickTime - preClickTime < 500) {
        return
      }
      downloadView?.setTag(R.id.iv_font_download, currentClickTime)
    }

    // Only a press on the download button cancels a running task. A row click on a row that is
    // still downloading leaves the task running.
    if (downloadManager.isTaskRunning(position)) {
      if (isUserClick) {
        downloadManager.cancelTask(position)
        ToastUtils.show(R.string.mark_cancel)
      }
    } else {
      downloadManager.download(fontResource, position, FontDownloadCallback(position))
    }
  }

  /**
   * A negative position sets selectedPosition to -1, and the equality check then returns, which
   * clears the selection without calling the base class. For other positions the base class
   * selects the row only if its font is downloaded, so the selection otherwise stays unchanged.
   */
  override fun selectPosition(position: Int) {
    if (position < 0) {
      selectedPosition = -1
    }
    if (selectedPosition == position) {
      return
    }

    getItem(position)?.let {
      val fontName = it.font_name
      if (downloadManager.isFontDownloaded(position, fontName)) {
        super.selectPosition(position)
      }
    }
  }

  override fun convertItem(holder: BaseViewHolder, item: FontResource, position: Int) {
    val fontNameTextView = holder.getView<TextView>(R.id.tv_font_name)

    val fontImageView = holder.getView<ImageView>(R.id.iv_font_image)
    val vipLogoImageView = holder.getView<ImageView>(R.id.iv_vip_logo)
    val copyrightImageView = holder.getView<ImageView>(R.id.iv_font_copyright)
    val downloadImageView = holder.getView<ImageView>(R.id.iv_font_checked)
    val fontProgressCircle = holder.getView<FontCircleProgress>(R.id.iv_font_download)
    // A row is highlighted when the base class reports it selected or when it is one of the cached
    // in-use positions.
    val isSelected = isSelected2(position) || isPositionSelected(position)
    val parent = fontProgressCircle.parent as View
    parent.post {
      expandTouchArea(fontProgressCircle, parent)
    }
    // The position is stored under the R.id.iv_font_image key, but the check below reads the
    // view's plain tag. That tag becomes the position only after a preview bitmap has been shown
    // for it, so until then the row shows the alias text.
    fontImageView.setTag(R.id.iv_font_image, position)
    if (fontImageView.tag as? Int != position) {
      fontNameTextView.text = item.alias
      fontNameTextView.visibility = VISIBLE
      fontImageView.visibility = GONE
      if (item.isExists()) {
        val file = item.getSVGPath()
        // The SVG is read and rendered on the IO dispatcher inside the lifecycle scope. The bitmap
        // is applied on the main thread only if the keyed tag still holds this position, which
        // drops results for a view that was rebound to another row in the meantime.
        lifecycleOwner.lifecycle.coroutineScope.launch(Dispatchers.IO) {
          try {
            FileInputStream(file).use { fis ->
              val bitmap = FontSvgUtil.renderToBitmap(fis, Color.BLACK)
              withContext(Dispatchers.Main) {
                if (fontImageView.getTag(R.id.iv_font_image) == position) {
                  fontNameTextView.visibility = GONE
                  fontImageView.visibility = VISIBLE
                  fontImageView.setImageBitmap(bitmap)
                  fontImageView.tag = position
                  fontImageView.isSelected = isSelected
                }
              }
            }
          } catch (e: Exception) {
            // Read or render failures go to the crash bridge, and the row keeps showing the alias
            // text.
            ShadowManager.getCrashReportBridge().postCatchedException(RuntimeException("TextFontItemAdapter.getBitmapFromSvgFile: ${e.message}"))
          }
        }
      }
    } else {
      fontNameTextView.visibility = GONE
      fontImageView.visibility = VISIBLE
    }
    fontNameTextView.isSelected = isSelected
    if (isSelected) {
      fontImageView.setColorFilter(BLUE_COLOR)
      val copyrightVisibility = if (FontCopyrightChecker.hasCopyright(item.font_id)) VISIBLE else GONE
      copyrightImageView.visibility = copyrightVisibility
    } else {
      fontImageView.setColorFilter(BLACK_COLOR)
      copyrightImageView.visibility = GONE
    }
    val fontName = item.font_name
    val downloaded = downloadManager.isFontDownloaded(position, fontName)
    // The progress circle is hidden when the font is downloaded, when it is type 2 and selected,
    // or when it is the default font. The check mark is then visible only on the selected row, and
    // INVISIBLE keeps its space in the layout.
    if (downloaded || (item.font_type == 2 && isSelected) || fontName == FontNameHelper.getDefaultFontName()) {
      fontProgressCircle.visibility = GONE
      downloadImageView.visibility = if (isSelected) VISIBLE else INVISIBLE
    } else {
      // The progress is 0 when no download has been recorded for this position.
      fontProgressCircle.progress = downloadManager.getProgress(position)
      fontProgressCircle.visibility = VISIBLE
      downloadImageView.visibility = INVISIBLE
    }
    // The VIP logo shows for font types 2 and 4 unless the font is free.
    vipLogoImageView.visibility = if ((item.font_type == 2 || item.font_type == 4) && !item.isFreeFont) {
      VISIBLE
    } else {
      GONE
    }
  }

  override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
    val holder = super.onCreateDefViewHolder(parent, viewType)
    holder.addOnClickListener(R.id.iv_font_download, R.id.iv_font_copyright)
    return holder
  }

  override fun onViewRecycled(holder: BaseViewHolder) {
    holder.setTag(R.id.iv_font_image, null)
  }

  /**
   * Every row whose font_name matches is added, so duplicate names give several positions and an
   * unmatched name leaves the list empty. All rows are then redrawn.
   */
  fun updateCurrentFont(currentUseFontName: String) {
    selectedPositions.clear()
    data.forEachIndexed { index, item ->
      if (item.font_name == currentUseFontName) {
        selectedPositions.add(index)
      }
    }
    notifyItemRangeChanged(0, data.size)
  }

  fun setSortedData(newData: MutableList<FontResource>?, sort: Boolean = true) {
    // Sorting happens in place, and only when sort is true and the list has at least two items. A
    // null list is passed straight to setNewData. sortWith is stable, so fonts of equal rank keep
    // their order.
    if (sort && newData?.size ?: 0 > 1) {
      newData!!.sortWith(FontTypeComparator())
    }
    super.setNewData(newData)
  }

  override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
    itemChildClickListener = listener
  }

  override fun setOnItemClickListener(listener: OnItemClickListener?) {
    itemClickListener = listener
  }

  override fun setOnItemSelectChangedListener(listener: OnItemSelectChangedListener?) {
    itemSelectChangedListener = listener
  }

  fun setOnItemFontDownloadListener(listener: FontDownloadListener?) {
    fontDownloadListener = listener
  }

  fun setOnItemFontCopyrightClickListener(listener: FontCopyrightClickListener) {
    fontCopyrightClickListener = listener
  }

  /**
   * Bound to one list position; each event redraws that row.
   */
  private inner class FontDownloadCallback(private val position: Int) : FontDownloadManager.DownloadCallback {

    override fun onStart() {
      notifyItemChanged(position)
    }

    override fun onStop() {
      notifyItemChanged(position)
    }

    override fun onProgress(soFar: Int, total: Int) {
      notifyItemChanged(position)
    }

    /**
     * completed() removes the task before calling this, so isFontDownloaded in selectPosition
     * falls back to FontNameHelper.isFontAvailable. The listener receives whether the selection
     * actually took.
     */
    override fun onComplete() {
      val item = getItem(position) ?: return
      if (item != selectedFont) {
        notifyItemChanged(position)
      } else {
        selectPosition(position)
        fontDownloadListener?.onDownloaded(position, isSelected2(position))
      }
    }

    override fun onError(e: Throwable?) {
      notifyItemChanged(position)
      ToastUtils.show(R.string.download_error)
    }

  }

  /**
   * 按字体类型排序：2 -> 4 -> 0 -> 1 -> 3 -> 其他
   */
  private class FontTypeComparator : Comparator<FontResource> {
    /**
     * Each type maps to a rank and lower ranks sort first. For example, type 2 maps to 0 and type
     * 3 maps to 4, so type 2 fonts come before type 3. Type 5 and unknown types share rank 5.
     */
    override fun compare(o1: FontResource, o2: FontResource): Int {
      val value1 = when (o1.font_type) {
        0 -> 2
        1 -> 3
        2 -> 0
        4 -> 1
        3 -> 4
        5 -> 5
        else -> 5
      }
      val value2 = when (o2.font_type) {
        0 -> 2
        1 -> 3
        2 -> 0
        4 -> 1
        3 -> 4
        5 -> 5
        else -> 5
      }
      return compareValues(value1, value2)
    }
  }

  /**
   * Tracks one download task and one progress value per list position, and binds the downloader
   * service on creation.
   */
  class FontDownloadManager(val lifecycleOwner: LifecycleOwner) {

    init {
      FileDownloader.getImpl().bindService()
    }

    /**
     * An entry is removed when its task completes, pauses, fails or warns, or when it is
     * cancelled.
     */
    private val taskMap = SparseArray<BaseDownloadTask>()
    /**
     * Holds a percentage clamped to 1..100 while a download is active. The entry is removed on
     * stop, completion or error.
     */
    private val progressMap = SparseArray<Int>()

    /**
     * The file is named after font_name with a .ttf suffix inside the configured font directory.
     */
    private fun getFontFilePath(fontName: String): String {
      return AppConfig.getInstance().fontDir + fontName + ".ttf"
    }

    /**
     * A task that was already used and is not running must be reused before start can be called
     * again.
     */
    private fun startTask(task: BaseDownloadTask) {
      if (task.isUsing && !task.isRunning) {
        task.reuse()
      }
      task.start()
    }

    /**
     * Status is read before pause changes it, so only files from unfinished downloads are deleted
     * and completed fonts stay on disk. progressMap is not cleared here.
     */
    fun clearAll() {
      for (i in 0 until taskMap.size()) {
        taskMap.valueAt(i)?.let {
          val status = it.status
          it.pause()
          FileDownloader.getImpl().clear(it.id, it.path)
          if (status != FileDownloadStatus.completed) {
            File(it.path).delete()
          }
        }
      }
      taskMap.clear()
    }

    fun download(font: FontResource, position: Int, callback: DownloadCallback?) {
      // This wrapper updates progressMap first and then forwards each event to the caller's
      // callback.
      val cb = object : DownloadCallback {
        override fun onStart() {
          progressMap.put(position, 1)
          callback?.onStart()
        }

        override fun onStop() {
          progressMap.remove(position)
          callback?.onStop()
        }

        override fun onProgress(soFar: Int, total: Int) {
          if (soFar > 0 && total > 0) {
            // For example, 250 of 1000 bytes gives 25. The 1 of 1000 sent from started gives 0,
            // which is raised to 1.
            val progress = (soFar.toFloat() / total * 100).toInt()
            progressMap.put(position, Math.max(1, Math.min(progress, 100)))
          }
          callback?.onProgress(soFar, total)
        }

        override fun onComplete() {
          progressMap.remove(position)
          callback?.onComplete()
        }

        override fun onError(e: Throwable?) {
          progressMap.remove(position)
          callback?.onError(e)
        }
      }
      // For a task that is still running, only its listener is replaced, so the new callback
      // receives the remaining events. A stale task that is not running is detached and paused
      // before the new task takes its slot, so its late events cannot reach the new callback.
      val runningTask = taskMap[position]
      if (runningTask?.isRunning == true) {
        runningTask.setListener(DownloadTaskListener(position, cb))
      } else {
        val task = IxsatixDownloader.getInstance()
          .createDownloadTask(font.font_url)
          .setTag(font)
          .setPath(getFontFilePath(font.font_name))
          .setAutoRetryTimes(2)
          .setCallbackProgressMinInterval(500)
          .setListener(DownloadTaskListener(position, cb))

        if (runningTask != null) {
          runningTask.setListener(null)
          runningTask.pause()
          taskMap.remove(position)
        }

        taskMap.put(position, task)

        // When the service is not yet connected, start is deferred until binding completes.
        if (!FileDownloader.getImpl().isServiceConnected) {
          FileDownloader.getImpl().bindService {
            startTask(task)
          }
        } else {
          startTask(task)
        }
      }
    }

    fun getProgress(position: Int): Int {
      return progressMap[position] ?: 0
    }

    /**
     * While a task exists, its status decides the result; otherwise the check asks FontNameHelper
     * whether the font is available.
     */
    fun isFontDownloaded(position: Int, fontName: String): Boolean {
      val task = taskMap[position]
      return if (task != null) {
        task.status == FileDownloadStatus.completed
      } else {
        FontNameHelper.isFontAvailable(fontName)
      }
    }

    fun isTaskRunning(position: Int): Boolean {
      return taskMap[position]?.isRunning ?: false
    }

    /**
     * Pausing triggers the paused callback, which removes the entry again and reports onStop.
     */
    fun cancelTask(position: Int) {
      taskMap[position]?.let {
        it.pause()
        taskMap.remove(position)
      }
    }

    /**
     * Turns FileDownloader events into DownloadCallback events and APM records for one position.
     */
    private inner class DownloadTaskListener(
      private val position: Int,
      private var callback: DownloadCallback?
    ) : FileDownloadListener() {

      /**
       * Update the listener.
       *
       * Remove it If it is null otherwise set it.
       */
      fun setListener(cb: DownloadCallback?) {
        callback = cb
      }

      override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        callback?.onStart()
      }

      override fun started(task: BaseDownloadTask) {
        FontResourceLoadApm.recordResourceLoadStart(lifecycleOwner.lifecycle, task)
        // Reports 1 of 1000 so that progress reads as started before any byte counts arrive.
        callback?.onProgress(1, 1000)
      }

      override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
        callback?.onProgress(soFarBytes, totalBytes)
      }

      override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        callback?.onProgress(soFarBytes, totalBytes)
      }

      override fun completed(task: BaseDownloadTask?) {
        FontResourceLoadApm.loadResourceEnd(lifecycleOwner.lifecycle, task, PageSourceUtils.getPageSource(lifecycleOwner), true)
        // The entry is removed before the callback runs, so code inside onComplete sees no task
        // for this position.
        taskMap.remove(position)
        callback?.onComplete()
      }

      override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        taskMap.remove(position)
        callback?.onStop()
      }

      override fun error(task: BaseDownloadTask?, e: Throwable?) {
        FontResourceLoadApm.loadResourceEnd(lifecycleOwner.lifecycle, task, PageSourceUtils.getPageSource(lifecycleOwner), false)
        taskMap.remove(position)
        callback?.onError(e)
      }

      override fun warn(task: BaseDownloadTask?) {
        // A warning is handled like a pause: the entry is removed and onStop is reported.
        taskMap.remove(position)
        callback?.onStop()
      }
    }

    interface DownloadCallback {
      fun onStart()
      fun onStop()
      fun onProgress(soFar: Int, total: Int)
      fun onComplete()
      fun onError(e: Throwable?)
    }
  }

  fun interface FontDownloadListener {
    fun onDownloaded(position: Int, selected: Boolean)
  }

  fun interface FontCopyrightClickListener {
    /***
     * item copyright点击回调
     */
    fun onClick(view: View, item: FontResource, position: Int)
  }
}
