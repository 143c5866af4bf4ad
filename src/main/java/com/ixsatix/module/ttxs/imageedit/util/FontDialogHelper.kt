package com.ixsatix.module.ttxs.imageedit.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper

/**
 * The dialog of the text and watermark editors for fonts a text uses that are not on the device:
 * "download" fetches those the font catalogue has; closing it otherwise hands over to the editor's
 * listener (the editor is left). One such dialog at a time.
 */
object FontDialogHelper {

    private var dialog: AlertDialog? = null

    @JvmStatic
    fun isFontMissing(fontName: String?): Boolean = !fontName.isNullOrEmpty() && !FontNameHelper.isFontAvailable(fontName)

    @JvmStatic
    fun showDownloadDialog(activity: Activity, fontNames: List<String>, onDismissListener: DialogInterface.OnDismissListener) {
        dialog?.setOnDismissListener(null)
        dismissDialog()
        var downloading = false
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.mark_font_missing_title)
            .setMessage(activity.getString(R.string.mark_font_missing_message, fontNames.joinToString("、")))
            .setPositiveButton(R.string.mark_font_missing_download) { _, _ ->
                downloading = true
                download(fontNames)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .apply {
                setOnDismissListener {
                    if (dialog === this) dialog = null
                    if (!downloading) onDismissListener.onDismiss(it)
                }
                show()
            }
    }

    @JvmStatic
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun download(fontNames: List<String>) {
        val provider = FontManagerProvider.getInstance()
        fontNames.mapNotNull { provider.getFontResource(provider.getFontName(it)) }.forEach { font ->
            FontSubsetHelper.downloadSingleFont(font, object : FontSubsetHelper.ResultCallback<String> {
                override fun onSuccess(value: String) {}

                override fun onFailure(throwable: Throwable) {}
            })
        }
    }
}
