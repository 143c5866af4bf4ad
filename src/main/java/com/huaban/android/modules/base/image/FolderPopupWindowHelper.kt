/*
 * Shows a modal popup that lists image folders built from the device's MediaStore JPEG and PNG
 * images, and reports the user's choice through FolderSwitchCallback. initLoader starts a
 * CursorLoader with id 0, which returns images newest first. onLoadFinished scans each cursor on a
 * background coroutine. It always collects existing files into an image list, and it also groups
 * them into Folder entries by parent directory until one scan reaches the last row. That scan then
 * posts to the UI thread to hand the images to the callback and, the first time only, to fill the
 * adapter. Picking row 0 restarts the loader, while any other row passes that folder's images
 * straight to the callback.
 */
package com.huaban.android.modules.base.image

import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import coroutine.launchIO
import com.ixsatix.foundations.sdk.ext.launchUI
import com.huaban.android.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import me.nereo.multi_image_selector.bean.Folder
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.utils.ScreenUtils

class FolderPopupWindowHelper(act: FragmentActivity, popupAnchorView: View, val call: FolderSwitchCallback) {

    internal val activity = act
    private val anchorView = popupAnchorView
    private val popupWindow = ListPopupWindow(activity)
    private val loaderCallback = FolderLoaderCallback()
    internal val adapter = FolderAdapter(activity)
    /**
     * Filled from the background scan and given to the adapter once. findFolderByPath searches it
     * during the scan, so it must not be rebuilt elsewhere while a scan runs.
     */
    internal val folders = mutableListOf<Folder>()
    /**
     * Becomes true when a scan first reaches its last row. Later scans then only rebuild the image
     * list and leave folders and the adapter unchanged.
     */
    internal var foldersLoaded = false

    init {
        configurePopup()
    }

    private fun configurePopup() {
        val screenSize = ScreenUtils.getScreenSize(activity)
        val popupWindowWidth = screenSize.x
        // The height is 0.5625 of the screen height, so a screen 1920 px tall gives a popup 1080
        // px tall.
        val popupWindowHeight = (screenSize.y * 0.5625f).toInt()
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popupWindow.setOnDismissListener {
            call.onDismiss()
        }
        popupWindow.setAdapter(adapter)
        popupWindow.setContentWidth(popupWindowWidth)
        popupWindow.width = popupWindowWidth
        popupWindow.height = popupWindowHeight
        popupWindow.anchorView = anchorView
        popupWindow.isModal = true
        // The highlight moves at once. Dismissing the popup and switching folders happen 100 ms
        // later on the Handler.
        popupWindow.setOnItemClickListener { parent, view, position, id ->
            adapter.selectIndex = position
            Handler().postDelayed({
                popupWindow.dismiss()
                // Position 0 is the recent-files entry, which reloads all images
                val pair = if (position == 0) {
                    // Restarting discards the old loader and queries again, so the recent list
                    // arrives later through loadAllFolderFinish. The callback gets an empty list
                    // here, with isRecent set to true.
                    LoaderManager.getInstance(activity).restartLoader(0, null, loaderCallback)
                    Triple(activity.getString(R.string.folder_recent_file), emptyList<Image>(), true)
                } else {
                    // The cast requires the adapter to return a Folder for every position above 0.
                    val folder = parent.adapter.getItem(position) as Folder
                    val name = folder.name
                    Triple(name, folder.images, false)
                }
                val (name, list, isRecent) = pair
                call.switchFolder(name, list, isRecent)
            }, 100L)
        }
    }

    fun initLoader() {
        // LoaderManager reuses an existing loader with id 0 and redelivers its last cursor, so a
        // second call does not run the query again.
        LoaderManager.getInstance(activity).initLoader(0, null, loaderCallback)
    }

    fun safelyDismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    fun toggleDirPopup() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            popupWindow.show()
            var index = adapter.selectIndex
            // Row 0 stays at 0, while any other selection scrolls to the row above it. For
            // example, selectIndex 3 scrolls to position 2.
            index = if (index == 0) index else index - 1
            popupWindow.listView?.setSelection(index)
        }
    }

    private inner class FolderLoaderCallback : LoaderManager.LoaderCallbacks<Cursor> {

        private var scan: Job? = null

        /**
         * The query selection and sort order below refer to these columns by index: 0 path, 2 date
         * added, 3 MIME type, 4 size.
         */
        val columnNames = arrayOf<String>(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
        )

        fun isFileExists(path: String) = if (!TextUtils.isEmpty(path))
                File(path).exists() else false

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // Id 0 matches non-empty JPEG and PNG files. Any other id matches rows whose path
            // contains the "path" string from args. Both sort by date added, newest first.
            return if (id == 0) {
                CursorLoader(
                    activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columnNames,
                    "${columnNames[4]}>0 AND (${columnNames[3]}=? OR ${columnNames[3]}=?) ",
                    arrayOf("image/jpeg", "image/png"),
                    "${columnNames[2]} DESC"
                )
            } else {
                CursorLoader(
                    activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columnNames,
                    "${columnNames[4]}>0 AND ${columnNames[0]} like ?",
                    arrayOf("%${args?.getString("path")}%"),
                    "${columnNames[2]} DESC"
                )
            }
        }

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            // The loader closes the previous cursor once this returns, so its scan stops first
            // (within one row).
            scan?.let { runBlocking { it.cancelAndJoin() } }
            data?.let {
                if (data.count > 0) {
                    scan = activity.lifecycleScope.launchIO {
                        // A scan stopped midway leaves part of the folders behind.
                        if (!foldersLoaded) folders.clear()
                        val images = mutableListOf<Image>()
                        // The count is above zero, so the cursor starts on a real row.
                        data.moveToFirst()
                        // If the activity finishes or is destroyed mid-scan, or a newer cursor
                        // stops the scan, the loop stops without calling back.
                        while (isActive && !activity.isFinishing && !activity.isDestroyed) {
                            val path =
                                data.getString(data.getColumnIndexOrThrow(columnNames[0]))
                            val name = data.getString(data.getColumnIndexOrThrow(columnNames[1]))
                            val dateAdded =
                                data.getLong(data.getColumnIndexOrThrow(columnNames[2]))
                            // Rows whose file is missing are skipped. A row with an empty name is
                            // still filed under its folder, but with a null image, so a folder's
                            // cover and list entries can be null.
                            if (isFileExists(path)) {
                                var image: Image? = null
                                if (!TextUtils.isEmpty(name))
                                    image = Image(path, name, dateAdded).also { images.add(it) }
                                if (!foldersLoaded) {
                                    val parentFile = File(path).parentFile
                                    if (parentFile != null && parentFile.exists()) {
                                        val dirname = parentFile.absolutePath
                                        // This is a linear search over folders, so grouping costs
                                        // rows times folders.
                                        var folder = findFolderByPath(dirname)
                                        if (null == folder) {
                                            folder = Folder().apply {
                                                this.name = parentFile.name
                                                this.path = dirname
                                                this.cover = image
                                                this.images = mutableListOf<Image?>().apply {
                                                    add(image)
                                                }
                                            }
                                            folders.add(folder)
                                        } else {
                                            folder.images.add(image)
                                        }
                                    }
                                }
                            }
                            // A closed cursor and the end of the rows both count as a finished
                            // scan. Either way the scan sets foldersLoaded and reports the images
                            // collected so far.
                            if (data.isClosed || !data.moveToNext()) {
                                // This value is captured before the flag flips, so only the first
                                // scan to finish fills the adapter.
                                val firstScan = !foldersLoaded
                                foldersLoaded = true
                                activity.launchUI {
                                    // The activity may have finished between the post and this
                                    // run, so its state is checked again.
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        call.loadAllFolderFinish(images)
                                        if (firstScan) adapter.setData(folders)
                                    }
                                }
                                return@launchIO
                            }
                        }
                    }
                }
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {}
    }

    /**
     * Returns the first folder whose path equals the given one, or null if there is none.
     * TextUtils.equals treats two nulls as equal.
     */
    internal fun findFolderByPath(path: String): Folder? {
        for (i in folders.indices) {
            val folder = folders[i]
            if (TextUtils.equals(folder.path, path)) return folder
        }
        return null
    }

    /**
     * All three methods are called from this class's UI paths: the dismiss listener, the delayed
     * click handler and the posted scan result.
     */
    interface FolderSwitchCallback {

        fun onDismiss()

        fun loadAllFolderFinish(images: List<Image>)

        fun switchFolder(name: String, images: List<Image>, isRecent: Boolean)
    }
}
