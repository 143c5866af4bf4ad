/*
 * Checks the draft key of StorageBridge's web editor storage module. A set is passed to the
 * fallback handler given last and answered through it. A get of the same key is handled by the
 * bridge itself only after markReady.
 */
package app.bridge4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StorageBridgeTest {

    private val draftKey = mapOf("module" to "gd_web_editor_storage_module_name", "userAware" to true, "key" to "web_draft_data")

    @Test
    fun draftStoredByThePageIsReadBackOnceTheEditorIsReady() {
        val bridge = StorageBridge({ "user-1" }, { 1000L }, null, false)
        val stored = mutableListOf<Map<String, Any>>()
        var answer: Map<String, Any?>? = null

        // The trailing lambda is the regular storage path: it records the parameters, answers
        // success, and returns true as handled.
        assertTrue(bridge.handleRequest("GNB_storage/set", draftKey + ("value" to "draft-1"), { answer = it }) { _, params, done ->
            stored += params
            done(mapOf("status" to "success", "code" to 0))
            true
        })
        assertEquals("draft-1", stored.single()["value"])
        assertEquals("success", answer!!["status"])
        // Until the editor reports ready the draft GET stays with the regular storage path.
        assertFalse(bridge.handleRequest("GNB_storage/get", draftKey, { answer = it }) { _, _, _ -> false })

        bridge.markReady()
        // The fallback here returns false, so the draft-1 answer can only come from the bridge's
        // own copy of the value that was set.
        assertTrue(bridge.handleRequest("GNB_storage/get", draftKey, { answer = it }) { _, _, _ -> false })
        assertEquals(mapOf("value" to "draft-1"), answer!!["data"])
    }
}
