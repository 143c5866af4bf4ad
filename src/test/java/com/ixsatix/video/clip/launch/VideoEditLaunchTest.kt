/*
 * Drives the clip editor's routes through pushNativeRoute and reads the intents they start. The
 * clip route opens the history screen, and the picker routes open ImagePickerActivity and then
 * EditActivity with a route-specific tab_selected. The work route opens EditActivity directly.
 * route() clears earlier started intents first, so nextStartedActivity returns what this route
 * caused. Picker routes are completed either by calling the registered selectListener directly or
 * by building the picker over a fake MediaStore and tapping its grid. Each path that opens the
 * editor must also leave a draft in EditDatabase under the intent's history_id.
 */
package com.ixsatix.video.clip.launch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.picker.selection.PickerManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.imagepicker.MediaPickerTest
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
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
        // Clearing earlier started activities makes nextStartedActivity return this route's first
        // page; the !! fails the test if the route starts nothing.
        shadowOf(IxsatixApplication.getApplication()).clearNextStartedActivities()
        pushNativeRoute(path, query)
        return nextStartedActivity()!!
    }

    @Test
    fun theClipRouteOpensTheHistoryScreenWithItsParameters() {
        val started = route("/video/clip", mapOf("from" to "home"))

        assertEquals(EditHistoryNewActivity::class.java.name, started.component?.className)
        // The route's query reaches the history screen as a SerializableMapData under
        // KEY_ROUTING_PARAMETER, keyed as in the query.
        val parameters = started.getSerializableExtra("KEY_ROUTING_PARAMETER") as OpenVideoEditManager.SerializableMapData
        assertEquals("home", parameters.map["from"])
    }

    @Test
    fun eachPickerRouteOpensTheEditorOnThePickedMediaAtItsPanel() {
        val picture = folder.png("picked.png")
        // Each pair is a route and the tab_selected value its editor intent must carry; the same
        // picture is picked on every pass.
        for ((path, tab) in listOf("/video/cut" to 21, "/video/speed" to 22, "/video/smart/remove" to 19, "/video/music_text" to 0)) {
            // The route is passed as each assertion's message, so a failure names the route.
            assertEquals(path, ImagePickerActivity::class.java.name, route(path).component?.className)

            val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
            // The picked file goes straight to the selectListener on PickerManager's image config,
            // with a plain set-up Activity as the picker, which the listener is then expected to
            // finish.
            PickerManager.getInstance().imageConfig.selectListener.onPicked(picker, listOf(picture))
            val editor = nextStartedActivity()
            assertNotNull(path, editor)
            assertEquals(path, EditActivity::class.java.name, editor!!.component?.className)
            assertEquals(path, tab, editor.getIntExtra("tab_selected", -1))
            // The draft of the picked media is kept, and the picker closes.
            awaitMain { picker.isFinishing }
            // history_id must be on the editor intent and name a saved draft; the !! fails the
            // test when the extra is missing.
            assertNotNull(path, EditDatabase.getInstance().historyDao.getById(editor.getStringExtra("history_id")!!))
        }
    }

    /** The device's MediaStore, which the pickers list, its media allowed to be read. */
    private fun openMediaStore() {
        // The fake MediaStore is registered under MediaStore's authority, so the pickers' queries
        // reach it.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(IxsatixApplication.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    /** The picker as the route opened it, over the media put into the device's MediaStore, its grid of [cells] shown. */
    private fun picker(opened: Intent, cells: Int): Pair<ImagePickerActivity, RecyclerView> {
        assertEquals(ImagePickerActivity::class.java.name, opened.component?.className)
        // The picker is built from the intent the route produced, so it keeps that route's extras.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, opened).setup().get()
        return picker to MediaPickerTest.grid(picker, cells)
    }

    /**
     * Taps the select control of the cell at that position; the !! fails when that cell has no
     * view holder, as for a cell not laid out.
     */
    private fun RecyclerView.tick(cell: Int) = findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()

    /**
     * The confirm text must be shown before it is clicked, so a hidden confirm fails the test
     * instead of being clicked unseen.
     */
    private fun ImagePickerActivity.confirm() = findViewById<View>(com.huaban.android.R.id.pk_toolbar_custom_right_text).apply { assertTrue(isShown) }.performClick()

    @Test
    fun theClipRoutesCreateNewPicksSeveralClipsIntoOneDraft() {
        openMediaStore()
        // Both media rows share the same PNG bytes; only their names and the number after them
        // differ.
        val bytes = File(folder.png("picked.png")).readBytes()
        MediaPickerTest.putMedia("first.png", 1000, bytes = bytes)
        MediaPickerTest.putMedia("second.png", 2000, bytes = bytes)
        val history = Robolectric.buildActivity(EditHistoryNewActivity::class.java, route("/video/clip")).setup().get()

        history.binding.llCreateNew.performClick()
        // The history screen asks for storage too; the pages started are the picker, then the editor.
        val pages = generateSequence { nextStartedActivity() }.filter { it.component != null }.iterator()
        // The camera cell comes first, then the two pictures.
        val (picker, grid) = picker(pages.next(), 3)
        // Positions 1 and 2 are the two pictures; the camera cell at 0 is not ticked.
        grid.tick(1)
        grid.tick(2)
        picker.confirm()

        val editor = pages.next()
        assertEquals(EditActivity::class.java.name, editor.component?.className)
        val draft = EditDatabase.getInstance().historyDao.getById(editor.getStringExtra("history_id")!!)!!
        // Both picked pictures become elements of the first layout of one draft, not two drafts.
        assertEquals(2, ClipModel.createFromJson(draft.content).layouts.first().elements.size)
    }

    @Test
    fun theCaptionRoutesPickedVideoIsConfirmedAndOpensTheEditorAtTheCaptionPanel() {
        openMediaStore()
        // putMedia returns the video's path, and the width and height below are registered on that
        // same path for the picked video.
        val video = MediaPickerTest.putMedia("caption.mp4", 1000, videoMs = 3000)
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
        // Captions are made on the server: the picker goes on only with a network.
        val connectivity = IxsatixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only NET_CAPABILITY_INTERNET is added, attached to the connectivity manager's current
        // active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        // One cell only: this picker shows no camera cell before the video, so cell 0 is the
        // video.
        val (picker, grid) = picker(route("/video/smart/caption"), 1)
        grid.tick(0)
        picker.confirm()

        val editor = nextStartedActivity()!!
        assertEquals(EditActivity::class.java.name, editor.component?.className)
        assertEquals(20, editor.getIntExtra("tab_selected", -1))
        awaitMain { picker.isFinishing }
    }

    @Test
    fun theWorkRouteOpensTheEditorOnTheWorkFetchedFromTheServer() {
        val picture = folder.png("work.png")
        val content = ClipModel.create(listOf(picture)).apply { global.mode = "normal" }.toJson()
        // The served answer for work 5 holds the clip's JSON as a string in its content field.
        val server = serveWork(5L, Gson().toJson(mapOf("id" to 5, "content" to content)))
        val api = AppConfigManager.getInstance().getConfig().api
        // The shared config's API address is pointed at the local works server and restored in
        // finally, so later tests see the original.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${worksApiPort()}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        try {
            // workId goes in as the string "5", while the draft is expected to carry the number
            // 5L.
            val editor = route("/video/work", mapOf("workId" to "5"))

            assertEquals(EditActivity::class.java.name, editor.component?.className)
            // The work is kept as a draft of its own, which the editor opens.
            val draft = EditDatabase.getInstance().historyDao.getById(editor.getStringExtra("history_id")!!)!!
            assertEquals(5L, draft.workId)
            // single fails unless the fetched clip has exactly one element, and that element must
            // be an ImageBoxElementModel whose url is the served picture's path.
            val clip = ClipModel.createFromJson(draft.content).layouts.first().elements.single() as ImageBoxElementModel
            assertEquals(picture, clip.url)
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }
}
