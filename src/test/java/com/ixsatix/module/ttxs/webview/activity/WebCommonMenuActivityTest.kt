/*
 * Starts WebCommonMenuActivity through BaseDialogStyleActivity.startWithCallback and builds the
 * sheet from the intent Robolectric recorded as started. Whatever the sheet reports to the
 * callback lands in the result field. The first test reads the rendered labels, clicks a row and
 * checks the action and params extras; the second clicks the separate cancel button.
 */
package com.ixsatix.module.ttxs.webview.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.ixsatix.webview.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The legacy pages' action sheet lists the page's buttons above cancel, and hands the chosen
 * action with the page's params back to the caller's callback.
 */
@RunWith(RobolectricTestRunner::class)
class WebCommonMenuActivityTest {

    /**
     * Set by the callback in openSheet to the last result code and intent; stays null until the
     * sheet reports.
     */
    private var result: Pair<Int, Intent?>? = null

    private fun openSheet(json: String): WebCommonMenuActivity {
        val app = RuntimeEnvironment.getApplication()
        val request = Intent(app, WebCommonMenuActivity::class.java).putExtra("json", json)
        BaseDialogStyleActivity.startWithCallback(app, request, object : BaseDialogStyleActivity.ICallBackResult {
            override fun setResult(resultCode: Int, data: Intent?) {
                result = resultCode to data
            }
        })
        // The sheet is built from the intent startWithCallback actually started, so it sees what
        // that method sent rather than the request built above.
        val started = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebCommonMenuActivity::class.java, started).setup().get()
    }

    @Test
    fun chosenButtonsActionGoesBackWithTheParams() {
        val sheet = openSheet("""{"buttons":[{"text":"Share","action":"share"},{"text":"Delete","action":"delete"},{"text":"Close","action":"cancel"}],"params":[7]}""")
        val content = sheet.findViewById<LinearLayout>(R.id.ll_content)
        // Each child is read as a row holding btn_item or, failing that, as a Button itself.
        val labels = (0 until content.childCount).map { (content.getChildAt(it).findViewById<Button>(R.id.btn_item) ?: content.getChildAt(it) as Button).text.toString() }
        // Three JSON buttons give three rows; the entry whose action is cancel shows the
        // resource's cancel text instead of Close and stays last.
        assertEquals(listOf("Share", "Delete", sheet.getString(R.string.web3_menu_cancel)), labels)
        assertEquals(View.VISIBLE, content.visibility)

        // Index 1 is the Delete row, so the callback must get action delete and the params array
        // written as [7].
        content.getChildAt(1).findViewById<Button>(R.id.btn_item).performClick()

        assertEquals(Activity.RESULT_OK, result!!.first)
        assertEquals("delete", result!!.second!!.getStringExtra("action"))
        assertEquals("[7]", result!!.second!!.getStringExtra("params"))
        assertEquals(true, sheet.isFinishing)
    }

    @Test
    fun cancelReportsThePagesCancelAction() {
        val sheet = openSheet("""{"buttons":[{"text":"Close","action":"cancel"}]}""")
        // The dedicated cancel button, not a row, is clicked; the reported action is the one the
        // page's only entry named.
        sheet.findViewById<Button>(R.id.btn_cancel).performClick()
        assertEquals("cancel", result!!.second!!.getStringExtra("action"))
        assertEquals(true, sheet.isFinishing)
    }
}
