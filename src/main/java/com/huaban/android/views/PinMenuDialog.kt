package com.huaban.android.views

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.extensions.copyTextToClipBoard
import com.huaban.android.extensions.downloadImage

/**
 * The share menu of a pin or a board, shown as soon as it is made: share its web page through the
 * apps of the device, copy the page's address, and, for a pin when withSaveImage, save its image
 * (asking for the storage permission first; the screen that gets the answer saves it).
 */
class PinMenuDialog(private val activity: Activity, private val pin: HBPin? = null, private val board: HBBoard? = null,
                    withSaveImage: Boolean = false) {
    companion object {
        const val REQUEST_STORAGE_PERMISSION_FOR_SAVE = 0x5a7e

        /** The web host: the API host without its "api." */
        private fun webUrl(path: String) = HBHostManager.HB_SERVER_HOST.replaceFirst("://api.", "://").trimEnd('/') + "/" + path
    }

    private val link = when {
        pin != null -> webUrl("pins/${pin.pinId}/")
        board != null -> webUrl("boards/${board.boardId}/")
        else -> null
    }

    init {
        val items = arrayListOf("分享" to ::share, "复制链接" to ::copyLink)
        if (withSaveImage && pin != null) items.add("保存图片" to ::saveImage)
        if (link != null && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                    .setItems(items.map { it.first }.toTypedArray()) { dialog, which ->
                        dialog.dismiss()
                        items[which].second()
                    }
                    .show()
        }
    }

    private fun share() {
        val text = listOfNotNull(pin?.rawText?.takeIf { it.isNotBlank() } ?: board?.title, link).joinToString(" ")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, "分享到"))
    }

    private fun copyLink() {
        copyTextToClipBoard(activity, link ?: return)
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show()
    }

    private fun saveImage() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            downloadImage(activity, pin ?: return)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_STORAGE_PERMISSION_FOR_SAVE)
        }
    }
}
