/*
 * Sets up the video editor at startup as a background init component: init registers deep-link
 * paths, enlarges the CursorWindow buffer, adds two observers to MigrateManager, registers the
 * edit and template activities with PageRegistry, and launches a one-time move of old visitor
 * history. Routed paths arrive at the nested handlers, which pass editor paths to
 * OpenVideoEditManager and a parsed templateId to VideoTemplateLaunch. startMigrate itself is
 * called from VideoEditLaunchAfterAgree.
 */
package com.ixsatix.video.clip.launch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.CursorWindow
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.module.ttxs.imageedit.migrate.ImageEditMigrateObserver
import com.ixsatix.module.ttxs.imageedit.migrate.MigrateManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.history.HistoryMigrateObserver
import com.ixsatix.video.clip.template.TemplateActivity
import app.activity.TopActivityManager as ActivityStack
import activity.ActivityRouteRegistry as PageRegistry
import coroutine.ContinuationResumer
import router.SchemeRouter
import routing.RouteHandler

@Keep
@InitComponent(background = true)
class VideoEditLaunch : IComponentInit {

    /**
     * 通过反射把 CursorWindow 的大小放大为 6M。
     * **/
    private fun hookCursorWindowMaxSize() {
        // Writes the private static sCursorWindowSize through reflection, with null as the
        // receiver because the field is static. Any failure, such as a missing field or blocked
        // access, is printed and otherwise ignored, so init goes on.
        runCatching {
            val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
            field.isAccessible = true
            field[null] = 6 * 1024 * 1024
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * 迁移老游客的历史数据到统一的游客id， userId = 0
     */
    private fun migrateOldGuestToOrgGuestHistory() {
        // The done flag in the Video storage is set when the visitor has no records or after the
        // update, so later calls skip the work. Because the flag is written after update, an
        // exception from the update leaves it false and the move is tried again on the next call.
        ContinuationResumer.launch {
            val visitorId = ShadowManager.getUserBridge().visitorId
            if (visitorId < 0) return@launch
            val storage = GDStorage.getStorage(true, "Video", "videoLaunch")
            val migrate = storage.getBoolean("migrateVisitorHistory", false)
            if (migrate) return@launch
            val list = EditDatabase.getInstance().historyDao.getAllByUser(visitorId)
            if (list.isEmpty()) {
                storage.putBoolean("migrateVisitorHistory", true)
                return@launch
            }
            // Every record of the visitor moves to userId 0, and the changed list is written back
            // in a single update call.
            list.forEach { it.userId = 0 }
            EditDatabase.getInstance().historyDao.update(list)
            storage.putBoolean("migrateVisitorHistory", true)
        }
    }

    private fun routeRegister() {
        SchemeRouter.registerAll(
            arrayOf(
                "/video/clip",
                "/video/smart/remove",
                "/video/smart/caption",
                "/video/speed",
                "/video/cut",
                "/video/work", // 打开指定作品
                "/video/music_text"
            ),
            EditRouteHandler()
        )
        SchemeRouter.register("/templateEditor/video", TemplateRouteHandler())
    }

    override fun init(application: Application) {
        routeRegister()
        hookCursorWindowMaxSize()

        MigrateManager.apply {
            addObserver(HistoryMigrateObserver())
            addObserver(ImageEditMigrateObserver())
        }

        PageRegistry.register(EditActivity::class.java.name, null, false)
        PageRegistry.register(TemplateActivity::class.java.name, null, false)
        migrateOldGuestToOrgGuestHistory()
    }

    class EditRouteHandler : RouteHandler {
        override fun onAction(context: Context, path: String, queryMap: MutableMap<String, out Any?>): Boolean {
            @Suppress("UNCHECKED_CAST") val queryMap = queryMap as Map<String, Any>
            if (context is Activity) {
                when (path) {
                    "/video/clip" -> {
                        OpenVideoEditManager.openEditHistoryWithParams(context, queryMap)
                    }
                    "/video/music_text" -> {
                        val topActivity = ActivityStack.topActivity ?: return false
                        // The tab query value picks the index: "template" gives 7, "jigsaw" gives
                        // 8, and a missing key or any other value keeps 0.
                        var tab = 0
                        if (queryMap.containsKey("tab")) {
                            when (queryMap.get("tab")) {
                                "template" -> tab = 7
                                "jigsaw" -> tab = 8
                            }
                        }
                        // The list always holds exactly one entry: the file_path value as text, or
                        // an empty string when the key is absent.
                        val files = arrayListOf(
                            (if (queryMap.containsKey("file_path")) queryMap.get("file_path")
                                .toString() else "")
                        )
                        OpenVideoEditManager.openEditActivityWithGallery(topActivity, files, tab)
                    }
                    "/video/smart/remove" -> {
                        OpenVideoEditManager.openSmartRemoveEditor(context, queryMap)
                    }
                    "/video/smart/caption" -> {
                        OpenVideoEditManager.openEditorForSmartCaption(context, queryMap)
                    }
                    "/video/work" -> {
                        OpenVideoEditManager.openEditActivityWithWorks(context, queryMap)
                    }
                    "/video/cut" -> {
                        OpenVideoEditManager.openEditToolWithGallery(
                            context,
                            21,
                            queryMap
                        )
                    }
                    "/video/speed" -> {
                        OpenVideoEditManager.openEditToolWithGallery(
                            context,
                            22,
                            queryMap
                        )
                    }

                    else -> {}
                }
            } else {
                Log.e("Router", "Path: /video/clip error, Context must is Activity")
            }
            // The result reports only whether the context was an Activity. A recognized path and
            // an unknown path both return true, and a non-Activity context logs an error and
            // returns false.
            return context is Activity
        }
    }

    class TemplateRouteHandler : RouteHandler {
        override fun onAction(context: Context, path: String, queryMap: MutableMap<String, out Any?>): Boolean {
            if (context is ComponentActivity) {
                // True comes back only for a ComponentActivity whose templateId parses as a Long.
                // For example, "123" opens template 123, while "abc", a missing key or another
                // context type falls through to false.
                queryMap["templateId"]?.toString()?.toLongOrNull()?.let {
                    VideoTemplateLaunch.openTemplate(context, it)
                    return true
                }
            }
            return false
        }
    }
}
