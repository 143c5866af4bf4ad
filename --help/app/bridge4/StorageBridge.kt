package app.bridge4

/**
 * Handles the web editor's GNB_storage get/set bridge calls for these keys:
 *
 *   - web_draft_data      -- editor draft payload
 *   - editor_init_time    -- editor init time
 *   - webview_has_crashed -- "true"/"false" flag
 *
 * All state is reset whenever the current scope changes.
 */
class StorageBridge(
    private val scopeProvider: () -> String,
    private val clock: () -> Long,
    initPendingDraft: Any?,
    initInitReady: Boolean
) {
    /**
     * When created ready, markReady reports editor_init_time as 1.0 rather than the clock time
     * until the scope changes.
     */
    private var initValue: Any? = if (initInitReady) 1.0 else null

    private var storageFlag: String = "false"

    private var scopeKey: String = scopeProvider.invoke()

    private var pendingValue: Any? = initPendingDraft

    private var lastValue: Any? = initPendingDraft

    private var initialized: Boolean = initInitReady

    private var cachedTime: Any? = clock.invoke()

    private var revision: Long = 0

    private var appliedRevision: Long = 0

    @Synchronized
    fun handleRequest(
        method: String,
        params: Map<String, Any>,
        callback: (Map<String, Any?>) -> Unit,
        execute: (String, Map<String, Any>, (Map<String, Any?>) -> Unit) -> Boolean
    ): Boolean {
        // Calls for another module, or without userAware set to true, return false so the caller
        // can pass them elsewhere.
        if (params["module"] != "gd_web_editor_storage_module_name" || params["userAware"] != true) return false
        if (method != "GNB_storage/get" && method != "GNB_storage/set") return false
        val key = params["key"]
        if (key != "web_draft_data" && key != "editor_init_time" && key != "webview_has_crashed") return false

        // A scope change must reset state before any key is read or written, so this runs before
        // dispatch.
        refreshScope()
        val isGet = method == "GNB_storage/get"
        return when (key) {
            "web_draft_data" -> if (isGet) getDraft(callback) else enqueueDraftSet(method, params, callback, execute)
            "editor_init_time" -> if (isGet) {
                callback.invoke(buildSuccessResponse(cachedTime))
                true
            } else setEditorTime(params, callback)
            else -> if (isGet) {
                callback.invoke(buildSuccessResponse(storageFlag))
                true
            } else setStorageFlag(params, callback)
        }
    }

    /**
     * GET web_draft_data is only answered once the bridge is ready; until
     * then the call is left unhandled.
     */
    private fun getDraft(callback: (Map<String, Any?>) -> Unit): Boolean {
        if (!initialized) return false
        callback.invoke(buildSuccessResponse(lastValue))
        return true
    }

    /**
     * SET web_draft_data is passed on to [execute]. Each SET is assigned a
     * revision stamp; a successful response only updates pendingValue if its
     * revision is strictly greater than the last applied one. This prevents
     * an older SET that responds late from replacing a newer SET's pending
     * value. The scope stamp prevents a response from a previous scope from
     * leaking into the current one.
     */
    private fun enqueueDraftSet(
        method: String,
        params: Map<String, Any>,
        callback: (Map<String, Any?>) -> Unit,
        execute: (String, Map<String, Any>, (Map<String, Any?>) -> Unit) -> Boolean
    ): Boolean {
        // Pre-increment: the first SET gets revision 1, above the initial appliedRevision of 0.
        val req = ++revision
        val scope = scopeKey
        return execute.invoke(method, params) { response ->
            synchronized(this) {
                // The response may come after a scope change. A SET started in the old scope fails
                // the scope check and its req is at most the new appliedRevision.
                refreshScope()
                if (scopeKey == scope && response["status"] == "success" && req > appliedRevision) {
                    // Only pendingValue changes. GET keeps serving lastValue until markReady
                    // copies it.
                    pendingValue = params["value"]
                    appliedRevision = req
                }
            }
            // Runs outside the lock and always runs, even when the response is discarded.
            callback.invoke(response)
        }
    }

    /**
     * SET editor_init_time stores the new value, clears the ready state and
     * the draft served to GET, then reports success.
     */
    private fun setEditorTime(params: Map<String, Any>, callback: (Map<String, Any?>) -> Unit): Boolean {
        cachedTime = params["value"]
        // Until markReady runs again, GET web_draft_data returns false.
        initialized = false
        lastValue = null
        callback.invoke(mapOf("status" to "success", "code" to 0))
        return true
    }

    /**
     * SET webview_has_crashed stores the given String, or "false" if the
     * value is not a String, then reports success.
     */
    private fun setStorageFlag(params: Map<String, Any>, callback: (Map<String, Any?>) -> Unit): Boolean {
        // A missing or non-String value also resets the flag to "false".
        storageFlag = params["value"] as? String ?: "false"
        callback.invoke(mapOf("status" to "success", "code" to 0))
        return true
    }

    /**
     * Marks the bridge ready:
     *   1. If no init value was saved yet, the current editor_init_time is
     *      saved; editor_init_time is then set to the saved value.
     *   2. The latest draft becomes the one served to GET, and the ready
     *      state and the webview_has_crashed flag are set.
     * Runs synchronized so a concurrent bridge call cannot observe the
     * intermediate state.
     */
    @Synchronized
    fun markReady() {
        refreshScope()
        // initValue survives repeated markReady calls, so editor_init_time stays fixed at the
        // first ready value. Only a scope change clears it.
        if (initValue == null) initValue = cachedTime
        cachedTime = initValue
        lastValue = pendingValue
        initialized = true
        storageFlag = "true"
    }

    private fun buildSuccessResponse(value: Any?): Map<String, Any> {
        return mapOf(
            "status" to "success",
            "code" to 0,
            "data" to mapOf("value" to value)
        )
    }

    /** Resets all state when the current scope differs from the stored one. */
    private fun refreshScope() {
        if (scopeKey == scopeProvider.invoke()) return

        scopeKey = scopeProvider.invoke()
        cachedTime = clock.invoke()
        initValue = null
        storageFlag = "false"
        pendingValue = null
        lastValue = null
        initialized = false
        // Example: revision 3 and appliedRevision 2 both become 4. A late success with req 3 is
        // then ignored.
        revision++
        appliedRevision = revision
    }
}
