/*
 * Hosts a grid fragment for picking images and keeps the chosen file paths in selectedPaths, which
 * becomes the EXTRA_RESULT list returned to the caller. Selection changes arrive from three
 * places: fragment callbacks, sticky EventBus events from the preview screen, and the preview
 * activity's result. Each change ends in refreshCommitState, which updates the commit and preview
 * views. FolderPopupWindowHelper loads the image folders, fills allImages and switches the grid's
 * folder. collectSelectedImages uses allImages to turn paths back into Image objects for the
 * preview. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.huaban.android.modules.base.image

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.githang.statusbar.StatusBarCompat
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.events.ImagePreviewStateEvent
import com.huaban.android.extensions.setMeizuStatusBarDarkIcon
import com.huaban.android.extensions.setMiuiStatusBarDarkMode
import com.huaban.android.modules.settings.BindPhoneActivity
import me.nereo.multi_image_selector.bean.Image
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class MultiImageSelectorActivity : AppCompatActivity(), MultiImageSelectorFragment.SelectionCallback {

    /**
     * Selected paths in the order they were picked. This list drives the returned result, the
     * commit label and the preview button.
     */
    private val selectedPaths = ArrayList<String>()

    /**
     * Read from the launching intent in onCreate and only forwarded to the fragment's arguments.
     */
    private var maxSelectCount = DEFAULT_MAX_COUNT

    /**
     * Empty until the folder helper reports loadAllFolderFinish.
     */
    var allImages: MutableList<Image> = mutableListOf()

    private var folderPopupHelper: FolderPopupWindowHelper? = null

    private var folderButton: Button? = null

    private var previewView: TextView? = null

    private var commitView: TextView? = null

    private var imageFragment: MultiImageSelectorFragment? = null

    private var bindPhoneView: TextView? = null

    /**
     * Keeps selection order and drops paths with no matching Image. For example, with selection
     * [a, c] and allImages holding a and b, the result is [a]. Each path needs a linear search of
     * allImages.
     */
    private fun collectSelectedImages(): List<Image> {
        val resultList = arrayListOf<Image>()
        selectedPaths.forEach { path ->
            allImages.find { it.path == path }?.let {
                resultList.add(it)
            }
        }
        return resultList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code the preview button uses. The result carries an action string
        // and the images serialized as JSON.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // If either extra is missing, the method returns and the selection stays
                // unchanged.
                val action = data?.getStringExtra("action") ?: return
                val selectedImages = data?.getStringExtra("selected_images") ?: return

                var imageList: List<Image>? = null
                try {
                    // If parsing fails, imageList stays null and the null check below returns
                    // without changing anything.
                    imageList = Gson().fromJson<ArrayList<Image>>(selectedImages, ImageListTypeToken().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (imageList == null) {
                    return
                }

                // "commit" replaces the selection and finishes at once. "finish" replaces the
                // selection but stays here, pushing it to the grid and refreshing the buttons. Any
                // other action is ignored.
                if (action.equals("commit")) {

                    selectedPaths.clear()
                    // Images with a null path are skipped.
                    selectedPaths.addAll(imageList.mapNotNull { it.path })
                    finishWithResult()

                } else if (action.equals("finish")) {

                    selectedPaths.clear()
                    selectedPaths.addAll(imageList.mapNotNull { it.path })
                    imageFragment?.updateImageList(selectedPaths)
                    refreshCommitState(selectedPaths)

                }
            }
        }
    }

    /**
     * An empty selection gives RESULT_CANCELED with no data, so the caller never receives an empty
     * path list. A non-empty selection is copied into a new list for the intent.
     */
    private fun finishWithResult() {
        if (selectedPaths.size > 0) {
            val data = Intent()
            val mSelectPath = ArrayList<String>()
            mSelectPath.addAll(selectedPaths)
            data.putStringArrayListExtra(EXTRA_RESULT, mSelectPath)
            setResult(Activity.RESULT_OK, data)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    /**
     * The broadcast asks the media scanner to index the new file. The shot is then appended to any
     * paths already chosen, and the activity finishes with all of them.
     */
    override fun onCameraShot(imageFile: File) {
        imageFile.let {
            this@MultiImageSelectorActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)))
        }
        val data = Intent()
        selectedPaths.add(imageFile.absolutePath)
        val mSelectPath = ArrayList<String>()
        mSelectPath.addAll(selectedPaths)
        data.putStringArrayListExtra(EXTRA_RESULT, mSelectPath)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any open folder popup is closed when the configuration changes.
        folderPopupHelper?.safelyDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration must happen before any preview screen can post its sticky events.
        EventBus.getDefault().register(this)

        // 浅色状态栏使用深色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMiuiStatusBarDarkMode(this@MultiImageSelectorActivity, true)
            setMeizuStatusBarDarkIcon(this@MultiImageSelectorActivity, true)
        }
        StatusBarCompat.setStatusBarColor(
          this@MultiImageSelectorActivity,
          resources.getColor(R.color.colorPrimary),
          true
        )

        setContentView(R.layout.activity_image_selector)

        // images folder switch popup window
        folderPopupHelper = FolderPopupWindowHelper(
          this,
          findViewById(R.id.toolbar),
          object : FolderPopupWindowHelper.FolderSwitchCallback {
              override fun loadAllFolderFinish(allImages: List<Image>) {
                  // allImages is refreshed before the fragment sees the list, so later preview
                  // lookups can resolve every loaded path.
                  this@MultiImageSelectorActivity.allImages.clear()
                  this@MultiImageSelectorActivity.allImages.addAll(allImages)
                  imageFragment?.let {
                      imageFragment?.loadAllFolderFinish(allImages)
                  }
              }

              override fun switchFolder(categoryText: String, images: List<Image>, showCamera: Boolean) {
                  imageFragment?.let {
                      // The folder label changes only when a fragment exists to show the new
                      // folder.
                      findViewById<Button>(R.id.bt_image_dir).text = categoryText
                      imageFragment?.switchFolder(images, showCamera)
                  }
              }

              override fun onDismiss() {
                  // This keeps the button's selected state in step with a closed popup.
                  findViewById<Button>(R.id.bt_image_dir).isSelected = false
              }
          })
        folderPopupHelper?.initLoader()

        // 选择文件夹
        folderButton = findViewById<Button>(R.id.bt_image_dir)
        folderButton?.setText(R.string.folder_recent_file)
        folderButton?.setOnClickListener {
            folderButton?.apply {
                // The selected state flips on every click, mirroring the popup being toggled open
                // or shut.
                isSelected = !isSelected
            }
            folderPopupHelper?.toggleDirPopup()
        }

        // 预览按钮
        previewView = findViewById<TextView>(R.id.tv_preview)
        previewView?.setOnClickListener {
            // Preview does nothing while no image is selected.
            if (selectedPaths.size == 0) {
                return@setOnClickListener
            }
            val intent = Intent(this, MultiImagePreviewActivity::class.java)
            // Images travel as JSON and come back in onActivityResult, where they are parsed with
            // ImageListTypeToken.
            intent.putExtra("image_data_list", Gson().toJson(collectSelectedImages()))
            startActivityForResult(intent, 1000)
        }

        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            mToolbar.setNavigationOnClickListener { onBackPressed() }
        }

        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)

        // 初始化参数
        val intent = intent
        // When extras are absent, the defaults are DEFAULT_MAX_COUNT, multi mode and camera shown.
        maxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT)
        val mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI)
        val isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true)

        // A default selection is applied only in multi mode. A missing or empty list leaves
        // selectedPaths untouched.
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            val tmp = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) ?: ArrayList() // 原始图片
            if (tmp.isNotEmpty()) {
                selectedPaths.clear()
                selectedPaths.addAll(tmp)
            }
        }

        // 完成按钮
        commitView = findViewById<TextView>(R.id.commit)
        // The commit view is shown only in multi mode. Its isSelected flag, set by
        // refreshCommitState, acts as the enabled state that the click handler checks.
        if (mode == MODE_MULTI) {
            refreshCommitState(selectedPaths)
            commitView?.visibility = View.VISIBLE
            commitView?.setOnClickListener {
                if (commitView?.isSelected != true) {
                    return@setOnClickListener
                }
                finishWithResult()
            }
        } else {
            commitView?.visibility = View.GONE
        }

        // 已登录但未绑定手机号时显示绑定提示
        bindPhoneView = findViewById<TextView>(R.id.bindPhone)
        // The tip shows only for an authorized user whose tel is null or empty.
        val shouldDisplayBindPhoneTips = if (!HBAuthManager.sharedManager().isAuthrized()) {
            false
        } else {
            HBAuthManager.sharedManager().currentUser().tel?.isEmpty() ?: true
        }
        bindPhoneView?.visibility = if (shouldDisplayBindPhoneTips) View.VISIBLE else View.GONE
        bindPhoneView?.setOnClickListener {
            // This activity finishes after launching the bind screen without setting a result, so
            // the caller gets RESULT_CANCELED and the selection is discarded.
            startActivity(Intent(this@MultiImageSelectorActivity, BindPhoneActivity::class.java)).also {
                finish()
            }
        }

        // 恢复状态时先弹出回退栈
        if (savedInstanceState != null) {
            supportFragmentManager.popBackStackImmediate()
        }

        // The fragment receives the same launch parameters plus a copy of the current selection,
        // so it can mark those images in the grid.
        val bundle = Bundle()
        bundle.putInt(EXTRA_SELECT_COUNT, maxSelectCount)
        bundle.putInt(EXTRA_SELECT_MODE, mode)
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow)
        val exist = ArrayList<String>()
        exist.addAll(selectedPaths)
        bundle.putStringArrayList(EXTRA_DEFAULT_SELECTED_LIST, exist)
        // imageFragment is assigned through also before the commit. The transaction is
        // asynchronous, so the fragment's views may not exist yet when onCreate returns.
        supportFragmentManager.beginTransaction()
          .replace(R.id.image_grid, (Fragment.instantiate(this, MultiImageSelectorFragment::class.java.name, bundle) as MultiImageSelectorFragment).also { imageFragment = it })
          .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * As a sticky subscriber, this also receives an event posted before registration. Deselecting
     * removes the path. Selecting a path already present returns early without touching the
     * fragment or buttons. A null path adds nothing, but the fragment is still told to select the
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onHandleImagePreviewStateChangedEvent(event: ImagePreviewStateEvent) {
        if (!event.selected) {
            selectedPaths.remove(event.image.path)
        } else {
            if (selectedPaths.contains(event.image.path)) {
                return
            } else {
                event.image.path?.let {
                    selectedPaths.add(it)
                }
            }
        }
        imageFragment?.select(event.image)
        refreshCommitState(selectedPaths)
    }

    /**
     * Adding is idempotent, so repeated callbacks for one path keep a single entry.
     */
    override fun onImageSelected(path: String) {
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path)
        }
        refreshCommitState(selectedPaths)
    }

    override fun onImageUnselected(path: String) {
        // Removal is guarded and the buttons are refreshed either way.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path)
        }

        refreshCommitState(selectedPaths)
    }

    /**
     * A null or empty list shows the plain done label and marks commit as not selected. Otherwise
     * the label is formatted from the done text and the count, so three paths pass 3 into
     * image_selector_action_button_string.
     */
    private fun refreshCommitState(list: List<String>?) {
        if (list == null || list.isEmpty()) {
            commitView?.setText(R.string.common_done)
            commitView?.isSelected = false
            previewView?.setTextColor(Color.parseColor("#281E2023"))
        } else {
            val count = list.size
            commitView?.isSelected = true
            previewView?.setTextColor(Color.parseColor("#1E2023"))
            commitView?.text = getString(R.string.image_selector_action_button_string, getString(R.string.common_done), count)
        }
    }

    /**
     * In single mode the activity returns as soon as one image is picked, appending it to
     * selectedPaths and finishing with RESULT_OK.
     */
    override fun onSingleImageSelected(path: String) {
        val data = Intent()
        selectedPaths.add(path)
        val selectedPathList = ArrayList<String>()
        selectedPathList.addAll(selectedPaths)
        data.putStringArrayListExtra(EXTRA_RESULT, selectedPathList)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The home button cancels without returning any selection, unlike commit.
        if (itemId == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This runs after onCreate, which may already have filled selectedPaths from the intent's
     * default list. Saved paths are applied only when the selection is still empty, and are then
     * pushed to the grid and the buttons.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val paths = savedInstanceState.getStringArrayList(EXTRA_RESULT)
        if (paths != null && !paths.isEmpty() && selectedPaths.isEmpty()) {
            selectedPaths.addAll(paths)

            imageFragment?.updateImageList(selectedPaths)
            refreshCommitState(selectedPaths)
        }
    }

    /**
     * The EXTRA_RESULT key is reused as the bundle key for the saved selection.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存状态
        val exist = ArrayList<String>()
        exist.addAll(selectedPaths)
        outState.putStringArrayList(EXTRA_RESULT, exist)
    }

    companion object {

        /** 最大图片选择次数，int类型  */
        const val EXTRA_SELECT_COUNT = "max_select_count"
        /** 图片选择模式，int类型  */
        const val EXTRA_SELECT_MODE = "select_count_mode"

        /** 是否显示相机，boolean类型  */
        const val EXTRA_SHOW_CAMERA = "show_camera"

        /** 选择结果，返回为 ArrayList＜String＞ 图片路径集合  */
        const val EXTRA_RESULT = "select_result"

        /** 默认选择集合  */
        const val EXTRA_DEFAULT_SELECTED_LIST = "default_list"

        /** 单选  */
        const val MODE_SINGLE = 0
        /** 多选  */
        const val MODE_MULTI = 1

        /**
         * Used when the intent has no EXTRA_SELECT_COUNT.
         */
        private const val DEFAULT_MAX_COUNT = 9
    }


}
