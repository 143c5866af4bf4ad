/*
 * Opens WebContainerActivity with custom_keyboard set and drives the page's keyboard bridge. Soft
 * input starts out visible. Two enableSoftKeyboardChangeViewLayout messages, with enable false and
 * then true, are passed to _handleMessageFromJs as the JSON a page would send. They hide the
 * keyboard and then show it again. After setup and after each message the main looper is idled, so
 * posted work runs before the shadow InputMethodManager is read.
 */
package app.keyboard

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.ixsatix.webcontainer.activity.WebContainerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KeyboardControllerTest {

    @Test
    fun thePageShowsAndHidesTheKeyboardOfAContainerWithItsOwnKeyboard() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebContainerActivity::class.java)
            .putExtra("web_url", "file:///android_asset/web/index.html")
            .putExtra("custom_keyboard", true)
        val controller = Robolectric.buildActivity(WebContainerActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val imm = shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        // The container's keyboard controller starts with the keyboard shown.
        assertTrue(imm.isSoftInputVisible)

        // Setup has to have created the fragment and its web view; the !! calls throw otherwise.
        val view = controller.get().getFragment()!!.mWebView!!
        view._handleMessageFromJs("""{"handlerName":"GNB___AppService/enableSoftKeyboardChangeViewLayout","callbackId":"cb_1","data":{"enable":false}}""")
        ShadowLooper.idleMainLooper()
        assertFalse(imm.isSoftInputVisible)

        // A new callbackId, so this message stays apart from the first.
        view._handleMessageFromJs("""{"handlerName":"GNB___AppService/enableSoftKeyboardChangeViewLayout","callbackId":"cb_2","data":{"enable":true}}""")
        ShadowLooper.idleMainLooper()
        assertTrue(imm.isSoftInputVisible)
        // Takes the activity through its lifecycle to the end, so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
