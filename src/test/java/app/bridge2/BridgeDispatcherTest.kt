/*
 * Checks BridgeDispatcher against the handlers registered at app start. Each test dispatches one
 * "GNB_module/method" key with a parameter map and inspects the map handed to the callback. call
 * captures that map only if the handler answers before dispatch returns.
 */
package app.bridge2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One key a module family, dispatched as a web page or the Flutter channel sends it, against the
 * handlers that the app's start registers (HuabanApp runs GnbInitializer).
 */
@RunWith(RobolectricTestRunner::class)
class BridgeDispatcherTest {

    private fun call(key: String, params: Map<String, Any?> = emptyMap()): Map<String, Any?>? {
        var answer: Map<String, Any?>? = null
        // A true result means some handler took the key. The answer is read as soon as dispatch
        // returns, so a reply that comes later leaves it null.
        assertTrue("$key is not dispatched", BridgeDispatcher.dispatch(key, params) { answer = it })
        return answer
    }

    /**
     * The !! makes a missing answer fail with a NullPointerException rather than an assertion
     * message.
     */
    @Suppress("UNCHECKED_CAST")
    private fun data(answer: Map<String, Any?>?) = answer!!["data"] as Map<String, Any?>

    @Test
    fun reportKeepsTheWindSharedInfoThePageSets() {
        // The info set here is read back by a separate dispatch, so the handler keeps it between
        // calls.
        assertEquals("success", call("GNB_report/updateWindSharedInfo", mapOf("info" to mapOf("page_from" to "home")))!!["status"])
        @Suppress("UNCHECKED_CAST")
        val info = data(call("GNB_report/getWindSharedInfo"))["info"] as Map<String, Any?>
        assertEquals("home", info["page_from"])
    }

    @Test
    fun themeIsStoredAndReadBack() {
        assertEquals("success", call("GNB_theme/setTheme", mapOf("theme" to "dark"))!!["status"])
        assertEquals("dark", data(call("GNB_theme/getTheme"))["theme"])
    }

    @Test
    fun settingsAnswerTheApiHostType() {
        // Only membership is asserted, because which host type applies depends on the build.
        assertTrue(data(call("GNB_settings/apiHostType"))["hostType"] in setOf("fat", "stage", "prod"))
    }

    @Test
    fun paymentAnswersUnpaid() {
        val answer = call("GNB_payment/requestWithOrder", mapOf("orderNo" to "o-1"))!!
        assertEquals("failure", answer["status"])
        assertTrue((answer["message"] as String).startsWith("unpaid"))
    }

    @Test
    fun documentSaveIsRefusedAsUnsupported() {
        val answer = call("GNB_file/saveDocumentAs", mapOf("filePath" to "/tmp/a.pdf", "fileName" to "a.pdf"))!!
        // A call with no parameters gets a different code from a complete one.
        assertEquals(-46005, answer["code"])
        assertEquals(-46001, call("GNB_file/saveDocumentAs")!!["code"])
    }

    @Test
    fun mediaInfoOfAMissingFileIsAnError() {
        val answer = call("GNB_media/getMediaFileInfo", mapOf("filePath" to "/nonexistent/a.png"))!!
        assertEquals("failure", answer["status"])
    }

    @Test
    fun routerRepliesForARouteItCannotOpen() {
        assertEquals("failure", call("GNB_router/redirectTo", mapOf("url" to "huaban://nowhere"))!!["status"])
    }

    @Test
    fun modulesWithoutAServiceTakeTheCallWithoutAnswer() {
        // Dispatch returns true because a handler took the key, but no callback ever runs.
        assertNull(call("GNB_damUi/showDamTabHeader"))
    }

    @Test
    fun unknownOrMiscasedKeysAreLeftToTheCaller() {
        // Keys match exactly: a lower-case module prefix or a trailing space makes dispatch return
        // false.
        assertFalse(BridgeDispatcher.dispatch("gnb_ui/showToast", emptyMap()) { })
        assertFalse(BridgeDispatcher.dispatch("GNB_ui/showToast ", emptyMap()) { })
    }
}
