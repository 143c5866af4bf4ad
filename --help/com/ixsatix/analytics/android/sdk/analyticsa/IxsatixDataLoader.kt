package com.ixsatix.analytics.android.sdk.analyticsa

import com.ixsatix.analytics.android.sdk.UploadCallback
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.platform.GdWindRequestModel
import app.common.log.AppLogger
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives every record that SensorsDataAPI builds (type 0 wind events, 1 logs, 2 APM samples).
 * Wind events go through the registered wind extensions and are then committed to the native
 * core's wind store, which keeps and uploads them (RustWindManager). The upload callbacks are only
 * registered: the native core reports no uploads back.
 */
class IxsatixDataLoader private constructor() {

    companion object {
        private const val REALTIME_CODE_KEY = "realtime_code"
        private val loader = IxsatixDataLoader()

        @JvmStatic
        fun getLoader(): IxsatixDataLoader = loader
    }

    private val extensions = CopyOnWriteArrayList<WindDataExtension>()
    private val uploadCallbacks = CopyOnWriteArrayList<UploadCallback>()

    @Volatile
    private var realtimeCode: String? = null

    private val storage get() = GDStorage.getStorage(true, "wind")

    /**
     * Restores the realtime code saved by an earlier run.
     */
    fun init() {
        if (realtimeCode.isNullOrEmpty()) {
            realtimeCode = storage.getString(REALTIME_CODE_KEY)
        }
    }

    fun setRealtimeCode(code: String?) {
        realtimeCode = code
    }

    fun saveRealtimeCodeToLocal(code: String) {
        storage.putString(REALTIME_CODE_KEY, code)
    }

    fun clearRealtimeCodeFromLocal() {
        storage.remove(REALTIME_CODE_KEY)
    }

    fun addDataProcess(extension: WindDataExtension) {
        extensions.add(extension)
    }

    fun addDataProcess(callback: UploadCallback) {
        uploadCallbacks.add(callback)
    }

    private fun commitWindEvent(data: JSONObject) {
        val attributes = data.optJSONObject("attributes")
        try {
            RustLibManager.wind.commit(
                GdWindRequestModel(
                    data.optString("event"),
                    data.optInt("event_id"),
                    attributes?.optString("page").orEmpty(),
                    attributes?.optLong("page_time") ?: 0L,
                    data.toString()
                )
            )
        } catch (e: Throwable) {
            AppLogger.error("IxsatixDataLoader", "wind commit failed: ${e.message}")
        }
    }

    fun load(type: Int, data: JSONObject) {
        if (type == 0) {
            realtimeCode?.takeIf { it.isNotEmpty() }?.let { data.put(REALTIME_CODE_KEY, it) }
            for (extension in extensions) {
                extension.process(data)
            }
            commitWindEvent(data)
        }
    }
}
