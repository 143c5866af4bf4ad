/*
 * Drives the settings screens under Robolectric against a local HttpServer, with the app's API and
 * image hosts pointed at it. Each test puts answers in the answers map, keyed by "METHOD /path".
 * The handler records each answered key in requested and its decoded form body in forms at the
 * matching position, so forms[requested.indexOf(key)] is the body of that call. Setup signs out
 * and then stores a token and a user. Tests drop "POST /logout" from the lists they check, because
 * signing out posts it. A screen is opened by clicking its row and then building the activity that
 * was started; waitFor pumps the main looper until the network work has landed.
 */
package com.huaban.android.modules

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.huaban.android.R
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.common.WebViewActivity
import com.huaban.android.modules.settings.AboutActivity
import com.huaban.android.modules.settings.AccountActivity
import com.huaban.android.modules.settings.BindPhoneActivity
import com.huaban.android.modules.settings.BindPhoneRequestActivity
import com.huaban.android.modules.settings.BlockedUsersActivity
import com.huaban.android.modules.settings.SettingsActivity
import com.huaban.android.modules.settings.SettingsJobActivity
import com.huaban.android.modules.settings.SettingsProfileActivity
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import router.nextStartedActivity
import router.startApp
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private lateinit var server: HttpServer
    /**
     * Holds only requests that got an answer, in arrival order; paths that get a 404 never appear
     * here. The server's own threads write to it while the test thread reads it, hence the
     * copy-on-write list.
     */
    private val requested = CopyOnWriteArrayList<String>()
    /**
     * Holds one map per answered request, in step with requested. A GET or an empty body gives an
     * empty map.
     */
    private val forms = CopyOnWriteArrayList<Map<String, String>>()
    /**
     * Snake-case naming lets the JSON strings below fill Kotlin fields: a field named userId is
     * read from the key user_id.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /** What the server answers to "METHOD /path"; anything else is not found. */
    private val answers = mutableMapOf<String, () -> String>("POST /logout" to { "{}" })

    @Before
    fun startServerAndSignIn() {
        // Port 0 asks the system for any free port, which is read back through
        // server.address.port. The backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The root context catches every path, so all routing happens through the answers lookup
        // below.
        server.createContext("/") { exchange ->
            val key = "${exchange.requestMethod} ${exchange.requestURI.path}"
            // The body is read for every request, including those that end up with a 404.
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // The lambda runs on each request, so an answer reflects any state it captured at that
            // moment.
            val answer = answers[key]?.invoke()?.toByteArray()
            if (answer == null) {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return@createContext
            }
            // Splits the urlencoded body on "&" and keeps only the pieces that contain "=". Only
            // the values are URL-decoded. For example, "tel=13800000000&captcha=2468" becomes
            // {tel=13800000000, captcha=2468}, and an empty body becomes an empty map.
            forms.add(body.split("&").filter { it.contains("=") }.associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") })
            requested.add(key)
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte length is sent so the client can read a fixed-length JSON body.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The API host ends with a slash and the image host does not; both use the same random
        // port.
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        HBHostManager.HB_IMAGE_HOST_FULL = "http://127.0.0.1:${server.address.port}"
        // Signing out sets the API client to this host; then flora's stored sign-in is what the screens read.
        HBAuthManager.sharedManager().logout()
        // Stores a token so the app counts as signed in. Later, the sign-out test checks
        // isAuthrized against this.
        HBAuthManager.sharedManager().updateAccessToken(gson.fromJson("""{"access_token":"tok-1"}""", HBAccessToken::class.java))
        // This profile supplies the values the profile test expects to be sent without being
        // edited: sex "2" and the job name.
        HBAuthManager.sharedManager().setCurrentUser(gson.fromJson(
                """{"user_id":42,"username":"flora","profile":{"location":"上海","sex":"2","job_name":"设计师"}}""", HBUser::class.java))
    }

    @After
    fun stopServer() {
        // Clears the stored sign-in so that each test begins from the state set up in
        // startServerAndSignIn.
        HBAuthManager.sharedManager().resetUserData()
        server.stop(0)
    }

    /**
     * Launches the app, asks for settings from it, and then builds and fully sets up the started
     * activity.
     */
    private fun openSettings(): SettingsActivity {
        SettingsActivity.start(startApp())
        return Robolectric.buildActivity(SettingsActivity::class.java, nextStartedActivity()).setup().get()
    }

    /** Runs the main looper's work until the condition holds, for up to 10 s. */
    private fun waitFor(condition: () -> Boolean) {
        // When the deadline passes, the loop returns silently; the asserts that follow then report
        // the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Runs callbacks that network threads have posted to the main thread. The sleep gives
            // those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Expects the Toolbar to be the first child of the given root LinearLayout; the cast throws if
     * it is not.
     */
    private fun Activity.toolbar(rootId: Int) = findViewById<LinearLayout>(rootId).getChildAt(0) as Toolbar

    @Test
    fun theProfileOpenedFromSettingsIsSavedAndTheSignedInUserReloaded() {
        // These are the save call and the reload of user 42. The reload's username is what the
        // stored user should end up with.
        answers["POST /users/me"] = { """{"user_id":42,"username":"flora"}""" }
        answers["GET /users/42"] = { """{"user_id":42,"username":"flora-2","profile":{"location":"杭州","sex":"1"}}""" }
        openSettings().findViewById<TextView>(R.id.tv_settings_profile).performClick()
        val profile = Robolectric.buildActivity(SettingsProfileActivity::class.java, nextStartedActivity()).setup().get()

        // The stored user fills the form; sex 2 is the third choice.
        assertEquals("flora", profile.findViewById<EditText>(R.id.ed_account_username).text.toString())
        assertEquals("上海", profile.findViewById<EditText>(R.id.ed_account_city).text.toString())
        assertEquals(profile.getString(R.string.settings_profile_gender_secret), profile.findViewById<TextView>(R.id.tv_gender).text)
        profile.findViewById<EditText>(R.id.ed_account_username).setText("flora-2")
        profile.findViewById<EditText>(R.id.ed_account_city).setText("杭州")

        // Pressing done saves the form and then reloads the user, and the screen finishes once
        // both are done.
        profile.toolbar(R.id.mActivityLayoutRoot).menu.performIdentifierAction(R.id.action_done, 0)
        waitFor { profile.isFinishing }

        // The save must come before the reload; no other call is made.
        assertEquals(listOf("POST /users/me", "GET /users/42"), requested.filter { it != "POST /logout" })
        val saved = forms[requested.indexOf("POST /users/me")]
        assertEquals("flora-2", saved["username"])
        assertEquals("杭州", saved["location"])
        // Gender was not changed, so the stored "2" is sent back as it was.
        assertEquals("2", saved["sex"])
        // No date was picked: the placeholder is not sent as the birthday.
        assertEquals("", saved["birthday"])
        // The job was not edited, yet its stored name is still sent with the save.
        assertEquals("设计师", saved["job_name"])
        assertTrue(profile.isFinishing)
        // The stored user now holds the reloaded answer rather than the edited form.
        assertEquals("flora-2", HBAuthManager.sharedManager().currentUser().username)
    }

    @Test
    fun theOtherJobPickedFromTheProfileIsSavedUnderItsTypedName() {
        // Only the second job (id 9) carries is_other_job.
        answers["GET /guide/jobs"] = { """{"jobs":[{"id":1,"name":"设计师"},{"id":9,"name":"其他","is_other_job":true}]}""" }
        answers["POST /users/me"] = { "{}" }
        // The reload returns job_id 9, which the stored user is checked for afterwards.
        answers["GET /users/42"] = { """{"user_id":42,"username":"flora","extra":{"job_id":9}}""" }
        openSettings().findViewById<TextView>(R.id.tv_settings_profile).performClick()
        val profile = Robolectric.buildActivity(SettingsProfileActivity::class.java, nextStartedActivity()).setup().get()
        profile.findViewById<View>(R.id.rl_job).performClick()
        val pick = nextStartedActivity()
        val jobs = Robolectric.buildActivity(SettingsJobActivity::class.java, pick).setup().get()
        val list = jobs.findViewById<SuperRecyclerView>(R.id.rcv_jobs).recyclerView
        // The list loads asynchronously; two rows match the two jobs in the answer.
        waitFor { list.childCount == 2 }

        // The other job's row opens a box for its name, which is what is sent.
        list.getChildAt(1).performClick()
        // Clicking the flagged row reveals that row's name box; the test waits for it to become
        // visible.
        waitFor { list.getChildAt(1).findViewById<View>(R.id.rl_job).visibility == View.VISIBLE }
        list.getChildAt(1).findViewById<EditText>(R.id.et_job).setText("插画师")
        jobs.toolbar(R.id.mActivityLayoutRoot).menu.performIdentifierAction(R.id.action_done, 0)
        waitFor { jobs.isFinishing }

        // The job screen saves and reloads by itself, before the profile screen sees any result.
        assertEquals(listOf("GET /guide/jobs", "POST /users/me", "GET /users/42"), requested.filter { it != "POST /logout" })
        // The form holds exactly two fields: the job id and the typed name, not the name from the
        // list.
        assertEquals(mapOf("job_id" to "9", "job_name" to "插画师"), forms[requested.indexOf("POST /users/me")])
        assertEquals(9L, HBAuthManager.sharedManager().currentUser().extra.jobId.toLong())
        // The profile shows the job the list hands back.
        shadowOf(profile).receiveResult(pick, shadowOf(jobs).resultCode, shadowOf(jobs).resultIntent)
        assertEquals("插画师", profile.findViewById<TextView>(R.id.tv_job).text.toString())
    }

    @Test
    fun aBlockedUserListedFromSettingsIsUnblockedAndTheListLoadedAgain() {
        // Both lambdas capture this variable. After the unblock call empties it, the next list
        // fetch returns no users.
        var blocked = """{"users":[{"user_id":7,"username":"noisy","avatar":{"key":"av-7"}}]}"""
        answers["GET /users/me/blocked"] = { blocked }
        answers["POST /users/7/unblock"] = { blocked = """{"users":[]}"""; "{}" }
        openSettings().findViewById<TextView>(R.id.tv_settings_dm_block).performClick()
        val screen = Robolectric.buildActivity(BlockedUsersActivity::class.java, nextStartedActivity()).setup().get()
        // The row view does not exist until the list has loaded, hence the safe call.
        waitFor { screen.findViewById<TextView>(R.id.tv_user_name)?.text == "noisy" }

        screen.findViewById<View>(R.id.btn_unblock).performClick()
        // Nothing is sent before the user confirms.
        assertEquals(listOf("GET /users/me/blocked"), requested.filter { it != "POST /logout" })
        // Clicks the dialog button that carries this label to confirm the unblock.
        ShadowDialog.getLatestDialog().findViewWithText("解除").performClick()
        // Waits for both a second list fetch and the removal of the user's row.
        waitFor { requested.count { it == "GET /users/me/blocked" } == 2 && screen.findViewById<View>(R.id.tv_user_name) == null }

        assertEquals(listOf("GET /users/me/blocked", "POST /users/7/unblock", "GET /users/me/blocked"),
                requested.filter { it != "POST /logout" })
        assertEquals(screen.getString(R.string.unblock_user_success), ShadowToast.getTextOfLatestToast())
        // The empty-list text is shown in the content view once the list comes back empty.
        assertTrue(screen.findViewById<View>(android.R.id.content).findViewWithText("暂无屏蔽用户") != null)
    }

    @Test
    fun aPhoneBoundFromTheAccountScreenIsCheckedStepByStepAndKeptOnTheUser() {
        // Empty bindings means the account has no phone number, so the phone row shows the unbound
        // label.
        answers["GET /users/me"] = { """{"user_id":42,"username":"flora","email":"flora@example.org","bindings":{}}""" }
        answers["POST /captcha"] = { "{}" }
        answers["POST /users/me/tel"] = { "{}" }
        openSettings().findViewById<TextView>(R.id.tv_settings_account).performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, nextStartedActivity()).setup().get()
        waitFor { account.findViewById<TextView>(R.id.tv_settings_account_phone).text == "未绑定" }
        assertEquals("flora@example.org", account.findViewById<TextView>(R.id.tv_settings_account_mail).text)

        // With no number on the account, the phone row leads to a first bind.
        account.findViewById<View>(R.id.layout_phone).performClick()
        val request = Robolectric.buildActivity(BindPhoneRequestActivity::class.java, nextStartedActivity()).setup().get()
        request.findViewById<View>(R.id.mBindPhoneBtn).performClick()
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, nextStartedActivity()).setup().get()
        val next = { bind.toolbar(R.id.linearContainer).menu.performIdentifierAction(R.id.action_next, 0) }

        // A 7-digit number is rejected with a toast, and the number step stays in view without any
        // request being sent.
        bind.findViewById<EditText>(R.id.phoneET).setText("1380000")
        next()
        assertEquals(bind.getString(R.string.settings_account_phone_bind_number_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.fillPhoneNumber).visibility)
        bind.findViewById<EditText>(R.id.phoneET).setText("13800000000")
        next()
        // An 11-digit number is accepted: a captcha is requested for it and the captcha step
        // appears.
        waitFor { "POST /captcha" in requested }
        assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.fillCaptcha).visibility)
        assertEquals("13800000000", forms[requested.indexOf("POST /captcha")]["tel"])

        // A first bind sets a password of at least 6 characters.
        bind.findViewById<EditText>(R.id.captchaET).setText("2468")
        // This 5-character password is rejected locally, so no request goes out.
        bind.findViewById<EditText>(R.id.passwordET).setText("12345")
        bind.findViewById<View>(R.id.submitBtn).performClick()
        assertEquals(bind.getString(R.string.settings_account_phone_bind_password_error), ShadowToast.getTextOfLatestToast())
        bind.findViewById<EditText>(R.id.passwordET).setText("123456")
        bind.findViewById<View>(R.id.submitBtn).performClick()
        waitFor { bind.isFinishing }

        // Binding posts the number, password and captcha together, after the account fetch and the
        // captcha call.
        assertEquals(listOf("GET /users/me", "POST /captcha", "POST /users/me/tel"), requested.filter { it != "POST /logout" })
        assertEquals(mapOf("tel" to "13800000000", "password" to "123456", "captcha" to "2468"),
                forms[requested.indexOf("POST /users/me/tel")])
        // The bound number is written onto the stored user.
        assertEquals("13800000000", HBAuthManager.sharedManager().currentUser().tel)
    }

    @Test
    fun aboutShowsTheAppsVersionAndOpensTheBundledLicences() {
        openSettings().findViewById<TextView>(R.id.tv_settings_about).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, nextStartedActivity()).setup().get()
        // The version name shown comes from the build and is prefixed with "v".
        assertEquals("v4.6.14", about.findViewById<TextView>(R.id.tv_version_name).text.toString())

        about.findViewById<View>(R.id.tv_open_source_license).performClick()
        // The licence row starts a web page activity that loads a bundled asset file.
        val page = nextStartedActivity()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("file:///android_asset/openSource.html", page.getStringExtra(WebViewActivity.EXTRA_URL))
        // The asset must exist and be non-empty, or the page would have nothing to show.
        assertTrue(about.assets.open("openSource.html").use { it.readBytes().isNotEmpty() })
    }

    @Test
    fun signingOutFromSettingsIsConfirmedFirstThenClearsTheUserAndClosesSettings() {
        val settings = openSettings()
        // Counts the logouts already posted, so that only a new one counts as the sign-out.
        val logouts = requested.count { it == "POST /logout" }
        settings.findViewById<View>(R.id.tv_settings_logout).performClick()
        // Cancelling leaves the user signed in and settings open.
        ShadowDialog.getLatestDialog().findViewWithText("取消").performClick()
        assertTrue(HBAuthManager.sharedManager().isAuthrized)
        assertTrue(!settings.isFinishing)

        settings.findViewById<View>(R.id.tv_settings_logout).performClick()
        ShadowDialog.getLatestDialog().findViewWithText("确定").performClick()
        // Confirming posts /logout. The user is then cleared and settings finishes.
        waitFor { requested.count { it == "POST /logout" } > logouts }
        assertTrue(!HBAuthManager.sharedManager().isAuthrized)
        assertTrue(settings.isFinishing)
    }

    /**
     * With no GET /users/me answer, the account fetch fails, a toast reports it, and the phone row
     * gets no click handling.
     */
    @Test
    fun anAccountThatFailsToLoadIsReportedAndItsRowsDoNothing() {
        // The server knows no GET /users/me: it answers 404.
        openSettings().findViewById<TextView>(R.id.tv_settings_account).performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, nextStartedActivity()).setup().get()
        waitFor { ShadowToast.getTextOfLatestToast() == "获取账号信息失败" }

        assertEquals("获取账号信息失败", ShadowToast.getTextOfLatestToast())
        // performClick returns false when the view has no click listener, so the row was never
        // wired.
        assertTrue(!account.findViewById<View>(R.id.layout_phone).performClick())
        // The phone label keeps its empty text because no account data arrived.
        assertEquals("", account.findViewById<TextView>(R.id.tv_settings_account_phone).text.toString())
    }

    /**
     * With no answer for the close call, the screen shows a failure toast and keeps the user
     * signed in.
     */
    @Test
    fun anAccountTheServerFailsToCloseStaysSignedInWithTheScreenOpen() {
        // The server knows no POST /users/me/cancel: it answers 404.
        answers["GET /users/me"] = { """{"user_id":42,"username":"flora","bindings":{}}""" }
        openSettings().findViewById<TextView>(R.id.tv_settings_account).performClick()
        val account = Robolectric.buildActivity(AccountActivity::class.java, nextStartedActivity()).setup().get()
        waitFor { account.findViewById<TextView>(R.id.tv_settings_account_phone).text == "未绑定" }

        account.findViewById<View>(R.id.layout_logoff).performClick()
        // Clicks the confirm button in the dialog, which sends the close request.
        ShadowDialog.getLatestDialog().findViewWithText("确认注销").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "注销失败" }

        assertEquals("注销失败", ShadowToast.getTextOfLatestToast())
        assertTrue(HBAuthManager.sharedManager().isAuthrized)
        assertTrue(!account.isFinishing)
    }

    /**
     * Searches the view tree depth-first and returns the first TextView in child order whose text
     * matches exactly, or null if none does.
     */
    private fun View.findViewWithText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findViewWithText(text)?.let { return it }
        return null
    }

    /**
     * Throws if the dialog has no window or no view with that text.
     */
    private fun android.app.Dialog.findViewWithText(text: String): View = window!!.decorView.findViewWithText(text)!!
}
