/*
 * Subclasses register handlers by request code in handlers, and dispatch runs the one matching a
 * result's code. postResult hands a result on to the editor's current fragment later, once that
 * fragment is resumed.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager

abstract class BaseResultIntercept {
    val handlers = mutableMapOf<Int, (InterceptResult) -> Unit>()

    fun dispatch(result: InterceptResult) {
        // Results whose request code has no handler are dropped silently.
        val handler = handlers[result.requestCode] ?: return
        handler(result)
    }

    fun hasHandler(requestCode: Int): Boolean {
        return handlers[requestCode] != null
    }

    /**
     * 延迟分发，并等到当前 Fragment 处于 resumed 状态后再把结果交给它。
     */
    protected fun postResult(result: InterceptResult) {
        // Posting runs the block on a later turn of the current thread's looper, so
        // currentFragment is read after any fragment switch the caller just started.
        Handler().post {
            val fragment = result.imageEditorManager.currentFragment
            fragment?.run {
                // Suspends until the fragment is RESUMED, then replays the original codes and data
                // into its onActivityResult.
                lifecycleScope.launchWhenResumed {
                    fragment.onActivityResult(result.requestCode, result.resultCode, result.data)
                }
            }
        }
    }

    data class InterceptResult(
        val imageEditorManager: EditorManager,
        val activity: Activity, val requestCode: Int, val resultCode: Int, val data: Intent
    ) {
        override fun toString(): String {
            return "Result(imageEditorManager=$imageEditorManager, activity=$activity, requestCode=$requestCode, resultCode=$resultCode, data=$data)"
        }
    }

}
