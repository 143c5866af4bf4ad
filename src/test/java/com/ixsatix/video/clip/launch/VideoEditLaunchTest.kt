package com.ixsatix.video.clip.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.picker.selection.PickerManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.awaitMain
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.history.EditHistoryNewActivity
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.ttxs.imageedit.works.download.serveWork
import com.ixsatix.module.ttxs.imageedit.works.download.worksApiPort
import config.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import router.nextStartedActivity
import router.pushNativeRoute

/**
 * The clip editor's routes, registered by VideoEditLaunch from the app's start list: the history screen, and the
 * pickers whose picked media open the editor on a new draft, and a work fetched from the server.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEditLaunchTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun route(path: String, query: Map<String, Any> = emptyMap()): Intent {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(IxsatixApplication.getApplication()).clearNextStartedActivities()
        pushNativeRoute(path, query)
        return nextStartedActivity()!!
    }

    @Test
    fun theClipRouteOpensTheHistoryScreenWithItsParameters() {
        val started = route("/video/clip", mapOf("from" to "home"))

        assertEquals(EditHistoryNewActivity::class.java.name, started.component?.className)
        val parameters = started.getSerializableExtra("KEY_ROUTING_PARAMETER") as OpenVideoEditManager.SerializableMapData
        assertEquals("home", parameters.map["from"])
    }

    @Test
    fun eachPickerRouteOpensTheEditorOnThePickedMediaAtItsPanel() {
        val picture = folder.png("picked.png")
        // Captions are made on the server: that picker goes on only with a network.
        val connectivity = IxsatixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        for ((path, tab) in listOf("/video/cut" to 21, "/video/speed" to 22, "/video/smart/remove" to 19, "/video/smart/caption" to 20, "/video/music_text" to 0)) {
            assertEquals(path, ImagePickerActivity::class.java.name, route(path).component?.className)

            val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
            PickerManager.getInstance().imageConfig.selectListener.onPicked(picker, listOf(picture))
            val editor = nextStartedActivity()
            assertNotNull(path, editor)
            assertEquals(path, EditActivity::class.java.name, editor!!.component?.className)
            assertEquals(path, tab, editor.getIntExtra("tab_selected", -1))
            // The draft of the picked media is kept, and the picker closes.
            awaitMain { picker.isFinishing }
            assertNotNull(path, EditDatabase.getInstance().historyDao.getById(editor.getStringExtra("history_id")!!))
        }
    }

    @Test
    fun theWorkRouteOpensTheEditorOnTheWorkFetchedFromTheServer() {
        val picture = folder.png("work.png")
        val content = ClipModel.create(listOf(picture)).apply { global.mode = "normal" }.toJson()
        val server = serveWork(5L, Gson().toJson(mapOf("id" to 5, "content" to content)))
        val api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${worksApiPort()}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        try {
            val editor = route("/video/work", mapOf("workId" to "5"))

            assertEquals(EditActivity::class.java.name, editor.component?.className)
            // The work is kept as a draft of its own, which the editor opens.
            val draft = EditDatabase.getInstance().historyDao.getById(editor.getStringExtra("history_id")!!)!!
            assertEquals(5L, draft.workId)
            val clip = ClipModel.createFromJson(draft.content).layouts.first().elements.single() as ImageBoxElementModel
            assertEquals(picture, clip.url)
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }
}
