package api

import com.ixsatix.module.ttxs.webview.modle.ArticleCommentModel
import io.reactivex.Observable

/**
 * The legacy article pages' API (message read marks, comment deletion). Its endpoints are not
 * given anywhere in the tree, so no request is sent: a read mark is dropped, and a deletion
 * completes without an answer.
 */
class PainterInfoExportListener private constructor() {

    fun readMessage(msgId: Int, msgType: String?) = Unit

    fun deleteComment(model: ArticleCommentModel): Observable<String> = Observable.empty()

    companion object {
        private val instance = PainterInfoExportListener()

        @JvmStatic
        fun getInstance(): PainterInfoExportListener = instance
    }
}
