/*
 * Shows device images in a four-column grid where the user picks one image or several, or opens
 * the system camera to shoot a new one, and reports each choice to the host activity through
 * SelectionCallback. The host sets the mode, the limit and any preselected paths in the arguments,
 * then feeds image lists in through loadAllFolderFinish and switchFolder. Taps, long presses and
 * drag gestures all go through selectImageFromGrid, which keeps resultList and the adapter's
 * checked state in step. A camera shot writes into tmpFile, which is saved with the instance state
 * so onActivityResult can still reach it.
 */
package com.huaban.android.modules.base.image

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.utils.DimenUtils
import com.ixsatix.foundations.framework.toast.ToastUtils
import com.ixsatix.foundations.sdk.core.StorageUtils
import com.huaban.android.R
import com.huaban.android.extensions.dismissRequestPermissionTopHint
import com.huaban.android.extensions.showRequestPermissionTopHint
import com.huaban.android.views.GridSpacingItemDecoration
import me.nereo.multi_image_selector.bean.Image
import java.io.File
import java.io.IOException

/**
 * 图片选择Fragment
 */
class MultiImageSelectorFragment : Fragment() {
  private var gridView: RecyclerView? = null
  private var imageAdapter: ImageGridAdapter? = null
  /**
   * Set in onAttach from the host activity; null if the fragment has no activity.
   */
  private var callback: SelectionCallback? = null
  /**
   * Camera output file, created in showCameraAction and read or deleted in onActivityResult.
   */
  private var tmpFile: File? = null

  private var progress: View? = null

  // 结果数据
  private var resultList = ArrayList<String>()

  // 是否显示照相机
  private val showCamera: Boolean
    get() = arguments?.getBoolean(EXTRA_SHOW_CAMERA, true) ?: true

  // 最大选择图片数量
  private val selectImageCount: Int
    get() = arguments?.getInt(EXTRA_SELECT_COUNT, 9) ?: 9

  /**
   * On API 24 and above this builds a content URI from the "<package>.fileprovider" authority;
   * older versions use a plain file URI. If either throws, the error is printed and null is
   * returned.
   */
  private fun getUriForFile(context: Context, file: File): Uri? {
    var fileUri: Uri? = null
    try {
      fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
      } else {
        Uri.fromFile(file)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return fileUri
  }

  private fun requestPermission(permission: String, rationale: String, requestCode: Int) {
    // When a rationale is due, the request waits until the user presses OK in the dialog, and
    // Cancel drops it; otherwise the top hint appears and the request goes out at once.
    if (shouldShowRequestPermissionRationale(permission)) {
      // Returns without asking if the fragment is detached.
      val context = context ?: return
      AlertDialog.Builder(context)
        .setTitle(R.string.mis_permission_dialog_title)
        .setMessage(rationale)
        .setPositiveButton(R.string.mis_permission_dialog_ok) { _, _ ->
          showRequestPermissionTopHint(activity, R.string.permission_hint_sdcard_content)
          requestPermissions(arrayOf(permission), requestCode)
        }
        .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
        .create().show()
    } else {
      showRequestPermissionTopHint(activity, R.string.permission_hint_sdcard_content)
      requestPermissions(arrayOf(permission), requestCode)
    }
  }

  /**
   * Single mode only reports the path and leaves resultList alone. Multi mode toggles the path: a
   * selected image is removed and reported as unselected, a new one is added and reported as
   * selected. With a limit of 9 and 9 already chosen, tapping a tenth shows the toast and returns
   * before the adapter changes.
   */
  private fun selectImageFromGrid(image: Image, mode: Int) {
    when (mode) {
      MODE_SINGLE -> {
        callback?.onSingleImageSelected(image.path)
        return
      }
      MODE_MULTI -> {
        if (resultList.contains(image.path)) {
          resultList.remove(image.path)
          callback?.onImageUnselected(image.path)
        } else {
          if (selectImageCount == resultList.size) {
            ToastUtils.showToast(activity, "最多只能选择50张")
            return
          }
          resultList.add(image.path)
          callback?.onImageSelected(image.path)
        }
        imageAdapter?.select(image)
      }
    }
  }

  /**
   * A missing mode key reads as 0, which is MODE_SINGLE; MODE_MULTI is the result only when there
   * are no arguments at all.
   */
  private val selectMode: Int
    get() = arguments?.getInt(EXTRA_SELECT_MODE) ?: MODE_MULTI

  /**
   * 打开系统相机拍照，未授权时先申请存储权限
   */
  private fun showCameraAction() {
    val context = context ?: return
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      val rationale = getString(R.string.mis_permission_rationale_write_storage)
      // Only asks for permission here; onRequestPermissionsResult calls this method again once
      // access is granted.
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION)
    } else {
      // 跳转到系统照相机
      val intentCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
      val inflater = activity?.packageManager ?: return
      if (intentCapture.resolveActivity(inflater) != null) {
        // 设置系统相机拍照后的输出路径
        // 创建临时文件
        try {
          // If creating the file throws, tmpFile keeps its earlier value, so the exists check
          // below decides whether the camera starts.
          tmpFile = File.createTempFile("IMG_", ".jpg", File(StorageUtils.getPrivateExternalFilesDir(activity)))
        } catch (e: IOException) {
          e.printStackTrace()
        }
        val tmpFile = tmpFile
        if (null != tmpFile && tmpFile.exists()) {
          val uri = getUriForFile(context, tmpFile)
          intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
          startActivityForResult(intentCapture, REQUEST_CAMERA)
        } else {
          Toast.makeText(activity, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show()
        }
      } else {
        Toast.makeText(activity, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Hides the spinner, shows the grid, then re-applies resultList so that preselected paths appear
   * checked in the new data.
   */
  fun loadAllFolderFinish(images: List<Image>) {
    progress?.visibility = View.GONE
    requireView().findViewById<ViewGroup>(R.id.grid)?.visibility = View.VISIBLE
    imageAdapter?.setData(images)

    if (resultList.size > 0) {
      imageAdapter?.setDefaultSelected(resultList)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == REQUEST_CAMERA) {
      // 未拍照时删除临时文件
      if (resultCode != Activity.RESULT_OK) {
        // Deletes the unused temp file and clears the reference so that a later result cannot
        // report it.
        while (tmpFile?.exists() == true) {
          tmpFile?.delete()
          tmpFile = null
        }
        return
      }

      // On success the callback receives the file the camera wrote to through EXTRA_OUTPUT.
      tmpFile?.let { callback?.onCameraShot(it) }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    callback = try {
      // A null activity casts to null here; an activity that does not implement the interface
      // makes the fragment throw.
      activity as SelectionCallback?
    } catch (e: ClassCastException) {
      throw ClassCastException("The Activity must implement Callback interface...")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_multi_image, container, false)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    dismissRequestPermissionTopHint(activity)
    when (requestCode) {
      // Only the first grant result is checked, because this code requests a single permission at
      // a time.
      REQUEST_STORAGE_WRITE_ACCESS_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        showCameraAction()
      }
      else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Keeps the temp file path across recreation, so a result from the camera can still find the
    // file.
    outState.putSerializable(KEY_TEMP_FILE, tmpFile)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // 选择图片模式
    val selectMode = selectMode

    // 默认选择
    if (selectMode == MODE_MULTI) {
      // The argument list itself becomes resultList, so later selections change that same list
      // object.
      val tmp = arguments?.getStringArrayList(EXTRA_DEFAULT_SELECTED_LIST)
      if (null != tmp && tmp.size > 0) {
        resultList = tmp
      }
    }

    // 图片列表
    val spanCount = 4

    // The same span count of 4 drives the adapter, the spacing decoration and the layout manager.
    imageAdapter = ImageGridAdapter(activity, showCamera, spanCount)
    // 是否显示选择指示器
    imageAdapter?.showSelectIndicator(selectMode == MODE_MULTI)

    gridView = view.findViewById(R.id.grid)
    progress = view.findViewById(R.id.progress)

    gridView?.apply {
      addItemDecoration(GridSpacingItemDecoration(spanCount, DimenUtils.getDp(1)))
      layoutManager = GridLayoutManager(context, spanCount)
      adapter = imageAdapter
      // Each index from start to end inclusive is selected through selectImageFromGrid; entries
      // without an image are skipped. Because that call toggles, dragging over selected images
      // unselects them.
      val dragSelectListener = DragSelectTouchListener().apply { setSelectListener { start, end, _ -> imageAdapter?.data?.subList(start, end+1)?.mapNotNull { item -> item.image }?.forEach { selectImageFromGrid(it, selectMode) } } }
      addOnItemTouchListener(dragSelectListener)

      // A long press selects the pressed image and marks it as the drag start. Returning false
      // does not consume the event.
      imageAdapter?.setOnItemLongClickListener { _, _, position -> imageAdapter?.data?.get(position)?.image?.let { selectImageFromGrid(it, selectMode) };dragSelectListener.setStartSelectPosition(position);false }
    }
    imageAdapter?.setOnItemClickListener { _, _, position ->
      val showCameraEnable = imageAdapter?.isShowCamera == true;
      // When the camera cell is shown it sits at position 0, so that tap opens the camera instead
      // of selecting.
      if (showCameraEnable && position == 0) {
        showCameraAction()
      } else {
        imageAdapter?.getItem(position)?.image?.let { selectImageFromGrid(it, selectMode) }
      }
    }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    if (savedInstanceState != null) {
      tmpFile = savedInstanceState.getSerializable(KEY_TEMP_FILE) as File?
    }
  }

  /**
   * Toggles the path without checking the limit and without calling the callback.
   */
  fun select(image: Image) {
    if (resultList.contains(image.path)) {
      resultList.remove(image.path)
    } else {
      resultList.add(image.path)
    }
    imageAdapter?.select(image)
  }


  /**
   * For the "all" folder only the camera cell setting is restored and the data is left as it is.
   * Any other folder replaces the data, re-applies the selection and hides the camera cell.
   */
  fun switchFolder(images: List<Image>, isAll: Boolean) {
    if (isAll) {
      imageAdapter?.setShowCamera(showCamera)
    } else {
      imageAdapter?.setData(images)
      if (resultList.size > 0) {
        imageAdapter?.setDefaultSelected(resultList)
      }
      imageAdapter?.setShowCamera(false)
    }
    gridView?.smoothScrollToPosition(0)
  }

  /**
   * Makes resultList match results while keeping the order of the paths it already holds. For
   * example, [a, b] with results [b, c] becomes [a, b, c] after adding and then [b, c] after
   * removing a.
   */
  fun updateImageList(results: List<String>) {
    results.forEach {
      if (!resultList.contains(it)) {
        resultList.add(it)
      }
    }
    val removeList = resultList.filter { !results.contains(it) }
    resultList.removeAll(removeList.toSet())
    imageAdapter?.setDefaultSelected(resultList)
    imageAdapter?.notifyDataSetChanged()
  }

  /**
   * 选择相册中的图片
   */
  interface SelectionCallback {

    fun onSingleImageSelected(path: String)
    fun onImageSelected(path: String)
    fun onImageUnselected(path: String)
    fun onCameraShot(imageFile: File)
  }

  companion object {
    const val EXTRA_DEFAULT_SELECTED_LIST = "default_list"
    const val EXTRA_SHOW_CAMERA = "show_camera"
    const val EXTRA_SELECT_COUNT = "max_select_count"
    const val EXTRA_SELECT_MODE = "select_count_mode"

    /** 单选  */
    const val MODE_SINGLE = 0

    /** 多选  */
    const val MODE_MULTI = 1

    const val LOADER_ALL = 0
    const val LOADER_CATEGORY = 1

    private const val KEY_TEMP_FILE = "key_temp_file"
    private const val REQUEST_CAMERA = 100

    private const val REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110

    @Suppress("unused")
    const val TAG = "MultiImageSelectorFragment"
  }
}
