package com.huaban.android.vendors

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.huaban.android.common.Models.HBFile
import com.huaban.android.common.Services.FileRequestBody
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.enqueueWithBlock
import java.io.File

/**
 * Opens the image picker for the activity's result (REQUEST_PICK_IMAGE), once the photos may be
 * read, and hands on what was picked.
 */
class ImagePickUtil(private val activity: Activity) {
    companion object {
        const val REQUEST_PICK_IMAGE = 0x2101
        const val REQUEST_IMAGE_CAPTURE = 0x2102

        /** The picker screen (modules/base/image) and the keys it reads and answers with. */
        private const val PICKER = "com.huaban.android.modules.base.image.MultiImageSelectorActivity"
        private const val EXTRA_SELECT_MODE = "select_count_mode"
        private const val EXTRA_SHOW_CAMERA = "show_camera"
        private const val EXTRA_DEFAULT_SELECTED_LIST = "default_list"
        private const val EXTRA_RESULT = "select_result"
        private const val MODE_SINGLE = 0
        private const val MODE_MULTI = 1
    }

    private val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
    private var pendingPick: (() -> Unit)? = null
    private var captureFile: File? = null

    /**
     * single picks one image, showCamera offers a photo taken now; selected are ticked already.
     */
    fun startPickImage(single: Boolean, showCamera: Boolean, selected: ArrayList<String>? = null) {
        val pick = {
            val intent = Intent().setClassName(activity, PICKER)
                    .putExtra(EXTRA_SELECT_MODE, if (single) MODE_SINGLE else MODE_MULTI)
                    .putExtra(EXTRA_SHOW_CAMERA, showCamera)
            selected?.let { intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, it) }
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE)
        }
        if (ContextCompat.checkSelfPermission(activity, readPermission) == PackageManager.PERMISSION_GRANTED) {
            pick()
        } else {
            pendingPick = pick
            ActivityCompat.requestPermissions(activity, arrayOf(readPermission), REQUEST_PICK_IMAGE)
        }
    }

    /**
     * Opens the picker that waited for the permission, if it was granted.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PICK_IMAGE) return
        val pick = pendingPick
        pendingPick = null
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pick?.invoke()
    }

    /**
     * Opens the camera for the activity's result (REQUEST_IMAGE_CAPTURE), the photo going to a new
     * file of the app's pictures.
     */
    fun startCapture() {
        val folder = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        val file = File.createTempFile("IMG_", ".jpg", folder)
        captureFile = file
        val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".android7.fileprovider", file)
        activity.startActivityForResult(Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_IMAGE_CAPTURE)
    }

    /** Hands on the path of the photo the camera took, when it wrote one. */
    fun captureCallback(block: (String) -> Unit) {
        val file = captureFile ?: return
        if (file.length() > 0) block(file.absolutePath)
    }

    fun getFilePathsFromIntent(data: Intent): ArrayList<String> = data.getStringArrayListExtra(EXTRA_RESULT) ?: ArrayList()

    /**
     * Uploads the first picked image; the block gets the uploaded file and its local path. A
     * failed upload calls nothing.
     */
    fun pickedSingleFileAndUpload(data: Intent, block: (HBFile, String) -> Unit) {
        val path = getFilePathsFromIntent(data).firstOrNull() ?: return
        HBServiceGenerator.createService(UserApi::class.java)
                .uploadWithFile(FileRequestBody(File(path)), false)
                .enqueueWithBlock { error, response ->
                    val file = response?.body()
                    if (error == null && file != null && !activity.isFinishing) block(file, path)
                }
    }
}
