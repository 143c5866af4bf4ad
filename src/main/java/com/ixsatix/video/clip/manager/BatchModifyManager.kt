/*
 * Marks the current organisation user as batch-modified once an ApiSource fetch succeeds, and
 * retries with growing delays otherwise. A login event, or a retry fired through the shared
 * debouncer, enters startCheck. startCheck stops and resets the counter for logged-out users,
 * non-org users or users already marked. Otherwise OrgCheckCallback either writes the per-user
 * flag or schedules the next retry. The attempts counter is the only state carried between
 * retries, and cancelCheck is the only place that resets it.
 */
package com.ixsatix.video.clip.manager

import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.rustevent.account.LoginEvent
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.edit.repository.ApiSource
import com.ixsatix.video.clip.utils.VideoEditAppPreference
import org.greenrobot.eventbus.EventBus
import coroutine.ContinuationResumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import callback.ApiCallback
import com.ixsatix.foundations.framework.http.ApiException

object BatchModifyManager {

    private val TAG = BatchModifyManager::class.java.simpleName

    private val debouncer by lazy { Debouncer() }

    /**
     * Sets both the retry delay and the stop condition; after three scheduled retries it reaches
     * 7, so the next failure resets it.
     */
    private var attempts = 1

    private var maxAttempts = 5

    private fun delayDebounceFun(delay: Long): () -> Unit {
        return debouncer.debounce(delay, CoroutineScope(Dispatchers.Main)) {
            // The retry re-enters startCheck, so each retry runs the login, org and flag checks
            // again before fetching.
            ContinuationResumer.resume { startCheck() }
        }
    }

    /**
     * For example, attempts 3 gives 3 * 60 * 1000 = 180000 ms.
     */
    private fun getDelayMillis(): Long = attempts * 60 * 1000L

    // Retries with a delay of 1, 3 and 5 minutes, then gives up and resets
    private fun scheduleCheck() {
        if (attempts <= maxAttempts) {
            val runDebounce = delayDebounceFun(getDelayMillis())
            runDebounce()
            attempts += 2
        } else {
            cancelCheck()
        }
    }

    private fun cancelCheck() {
        debouncer.cancel()
        attempts = 1
    }

    fun startCheck() {
        if (!getCurrentUser().isLogin) {
            cancelCheck()
            return
        }

        if (!getCurrentUser().isOrg) {
            cancelCheck()
            return
        }

        if (VideoEditAppPreference.isBatchModified(getCurrentUser().userId)) {
            cancelCheck()
            return
        }

        // The callback picks between writing the flag and retrying; the response body is not read.
        ApiSource.fetchApiString().subscribe(OrgCheckCallback())
    }

    init {
        // Because registration happens in init, login events arrive only after the object has
        // first been accessed.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        startCheck()
    }

    class OrgCheckCallback : ApiCallback<String>() {
        override fun onSuccess(result: String?) {
            // A successful response is not enough on its own: a userId of 0 or less schedules
            // another try instead of writing the flag.
            if (getCurrentUser().userId > 0) {
                VideoEditAppPreference.setBatchModified(getCurrentUser().userId, true)
                cancelCheck()
            } else {
                scheduleCheck()
            }
        }

        override fun onFailure(e: ApiException?) {
            scheduleCheck()
        }
    }
}
