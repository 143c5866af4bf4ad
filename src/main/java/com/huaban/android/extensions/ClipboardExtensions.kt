/*
 * Reads, overwrites and blanks the primary clip through the system ClipboardManager; blanking
 * writes an empty text clip rather than removing the clip.
 */
package com.huaban.android.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The clipboard's first text, null when it holds none.
 */
fun getTextInClipBoard(context: Context): String? {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = clipboard.primaryClip ?: return null
    if (clip.itemCount == 0) return null
    // Only the first item is read; coerceToText also turns a URI or intent item into text.
    return clip.getItemAt(0).coerceToText(context)?.toString()
}

fun clearTextInClipBoard(context: Context) {
    copyTextToClipBoard(context, "")
}

fun copyTextToClipBoard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
}
