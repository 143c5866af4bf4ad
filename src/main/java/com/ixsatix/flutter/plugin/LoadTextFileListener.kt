/*
 * Sends the text file content that the editor reads back to Flutter, null included, and reports
 * read failures through replyError.
 */
package com.ixsatix.flutter.plugin

import com.ixsatix.module.ttxs.collage.shadow.CollageEditor
import io.flutter.plugin.common.MethodChannel
import reply.replyError

internal class LoadTextFileListener(private val result: MethodChannel.Result) : CollageEditor.AsyncListener<String?> {

    private fun handleResult(s: String?) {
        result.success(s)
    }

    override fun onFailure(e: Throwable?) {
        result.replyError(e)
    }

    override fun onSuccess(o: String?) {
        handleResult(o)
    }
}
