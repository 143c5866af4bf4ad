/*
 * Serves the editor's font calls: looking fonts up in the FontManagerProvider catalogue, reporting
 * whether a font is on the device, downloading whole fonts and subsets, and showing the font
 * rights tips. Downloads started by showPrompt stay in tasks until their listener ends them, which
 * lets showAlert cancel all of them and showActionSheet one font's. Progress goes out as EventBus
 * events rather than through the callback, and every other answer passes through reply into
 * JsonUtils.buildResponse.
 */
package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import androidx.fragment.app.FragmentActivity
import app.activity.TopActivityManager
import app.reply.BridgeReply
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.oss.GDOSSManager
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper
import com.ixsatix.shadowinterface.manager.ShadowManager
import download.DownloadTask
import json.JsonUtils
import java.io.File
import java.util.Collections
import java.util.IdentityHashMap

class FontHandler : AlertBridge {

    /** The font catalogue: the team's fonts, a design's font names mapped to them. */
    val service: FontManagerProvider
        get() = FontManagerProvider.getInstance()

    /**
     * The font downloads that fetchFontLocalPath started, each with its font name, until each ends.
     * Tasks of one URL are equal, so they are told apart by identity.
     */
    private val tasks = Collections.synchronizedMap(IdentityHashMap<DownloadTask, String>())

    /**
     * Progress is broadcast, not answered: for fontId "12" and progress 0.5 the posted string is
     * {"eventName":"editorFont.fontDownloadProgressDidChange","data":{"fontId":"12","progress":0.5}},
     * delivered to EventMessage subscribers on the default EventBus.
     */
    @Throws(JSONException::class)
    override fun postFontDownloadProgressDidChangeEvent(fontId: String, progress: Number) {
        val json = JSONObject().apply {
            put("eventName", "editorFont.fontDownloadProgressDidChange")
            put("data", JSONObject().apply {
                put("fontId", fontId)
                put("progress", progress)
            })
        }.toString()

        EventBus.getDefault().post(EventMessage(json))
    }

    override fun showAlert(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        // This call answers at once with empty data; a cancelled task that reports onCancel then
        // answers its own caller with a "canceled" error.
        cancelTasks { true }
        reply(callback, hashMapOf(), null)
    }

    override fun showConfirm(map: Map<String, Any?>, callback: ResultCallback) {
        val namesStr = JsonManager.getInstance().toJson(map["names"])
        val names = JsonManager.getInstance().fromJsonList(namesStr, String::class.java)
        val idsStr = JsonManager.getInstance().toJson(map["ids"])
        val ids = JsonManager.getInstance().fromJsonList(idsStr, String::class.java)
        val action = service
        // Names are first mapped through getFontName, so a design name matches the catalogue name
        // it maps to, while ids are compared with font_id as a string; a font matching either list
        // appears once, in catalogue order, and a null list acts as empty.
        withFonts(callback) { fonts ->
            val wanted = names.orEmpty().map { action.getFontName(it) }
            val found = fonts.filter { it.font_name in wanted || it.font_id.toString() in ids.orEmpty() }
            reply(callback, hashMapOf("fonts" to JsonUtils.toList(found)), null)
        }
    }

    override fun showPrompt(map: Map<String, Any?>, callback: ResultCallback) {
        val fontIdStr = map["fontId"] as String
        val fontNameStr = map["fontName"] as String
        val fontUrlStr = map["fontUrl"] as String
        val action = service
        // The path is plain concatenation: fontDir "/f/" and name "Foo" give /f/Foo.ttf, so
        // fontDir must end with a separator.
        val file = File(AppConfig.getInstance().fontDir + fontNameStr + ".ttf")
        // When the font is already present, the path is answered at once, with no download and no
        // progress events.
        if (FontSubsetHelper.hasFontFile(fontNameStr)) {
            return reply(callback, hashMapOf("localPath" to file.absolutePath), null)
        }
        val task = GDOSSManager.createDownloadTask(fontUrlStr, file.absolutePath)
        // Registered before starting, so a cancel that arrives mid-download finds it; keys compare
        // by identity, so two downloads of the same font are both kept.
        tasks[task] = fontNameStr
        GDOSSManager.startTask(task, object : GDOSSManager.TaskListener {
            override fun onProgress(progress: Float) = postFontDownloadProgressDidChangeEvent(fontIdStr, progress)

            override fun onSuccess() = ended(hashMapOf("localPath" to file.absolutePath), null)

            override fun onError(message: String?) = ended(hashMapOf(), BridgeReply(message))

            override fun onCancel() = ended(hashMapOf(), BridgeReply("canceled"))

            // Success, error and cancel all pass through here, so the task always leaves tasks
            // before its caller is answered.
            private fun ended(data: HashMap<String, Any?>, error: BridgeReply?) {
                tasks.remove(task)
                reply(callback, data, error)
            }
        })
    }

    /** Takes the downloads whose font name matches out of tasks, then cancels them. */
    private fun cancelTasks(matches: (String) -> Boolean) {
        // Iterating a synchronized map needs its own lock, so selection and removal share one
        // block; cancel() runs only after the lock is released, outside it.
        synchronized(tasks) { tasks.entries.filter { matches(it.value) }.map { it.key }.onEach { tasks.remove(it) } }
            .forEach { it.cancel() }
    }

    /** The catalogue's fonts: those loaded, else loaded now; a failed load is the call's answer. */
    private fun withFonts(callback: ResultCallback, then: (List<FontResource>) -> Unit) {
        // Cached fonts answer synchronously; otherwise then runs later from the load callback, and
        // after a failed load it never runs.
        service.getCachedFonts()?.let { return then(it) }
        service.loadFonts(object : FontManagerProvider.LoadFontsCallback {
            override fun onSuccess(fontResources: List<FontResource>) = then(fontResources)

            override fun onFailure(exception: ApiException) = reply(callback, hashMapOf(), BridgeReply(exception.msg, exception.code))
        })
    }

    private fun reply(callback: ResultCallback, data: HashMap<String, Any?>, error: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(data, error))
    }

    override fun showToast(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val action = service
        // An empty mapping falls back to the given name: unmapped "Foo" checks for "Foo" itself,
        // and the answer is the boolean isExist.
        val name = action.getFontName(fontNameStr).ifEmpty { fontNameStr }
        reply(callback, hashMapOf("isExist" to FontSubsetHelper.hasFontFile(name)), null)
    }

    override fun showLoading(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val action = service
        // The font list is unused here; waiting on it makes getFontName run only after the
        // catalogue is loaded, and an empty mapping answers fallbackName as null.
        withFonts(callback) {
            reply(callback, hashMapOf("fallbackName" to action.getFontName(fontNameStr).ifEmpty { null }), null)
        }
    }

    override fun hideLoading(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        // Unlike withFonts this skips the cache and always calls loadFonts, answering with the
        // whole list it returns.
        action.loadFonts(object : FontManagerProvider.LoadFontsCallback {
            override fun onSuccess(fontResources: List<FontResource>) =
                reply(callback, hashMapOf("fonts" to JsonUtils.toList(fontResources)), null)

            override fun onFailure(exception: ApiException) = reply(callback, hashMapOf(), BridgeReply(exception.msg, exception.code))
        })
    }

    override fun showActionSheet(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val fontUrlStr = map["fontUrl"] as String
        val action = service
        // Only downloads whose font name equals fontName exactly are cancelled; the others keep
        // running.
        cancelTasks { it == fontNameStr }
        reply(callback, hashMapOf(), null)
    }

    override fun showDatePicker(map: Map<String, Any?>, callback: ResultCallback) {
        val fontNameStr = map["fontName"] as String
        val fontIdStr = map["fontId"] as String
        val tipTypeStr = map["tipType"] as String
        val action = service
        // The tips need a FragmentActivity's fragment manager; with no top activity, or one of
        // another kind, the call answers with an error instead.
        val page = TopActivityManager.getTopActivity() as? FragmentActivity
            ?: return reply(callback, hashMapOf(), BridgeReply("no page to show the tips on"))
        ShadowManager.getPhotoEditBridge().showFontRightTips(page.supportFragmentManager, fontNameStr, fontIdStr, tipTypeStr)
        reply(callback, hashMapOf(), null)
    }

    override fun showPicker(map: Map<String, Any?>, callback: ResultCallback) {
        val urlStr = map["url"] as String
        val contentStr = map["content"] as String
        val typeStr = map["type"] as String
        val fontNameStr = map["fontName"] as String
        val action = service
        // A font the catalogue doesn't know gets a fresh FontResource; either way its name, URL
        // and subset text are set from this call before the download.
        val resource = action.getFontResource(fontNameStr) ?: FontResource()
        resource.font_name = fontNameStr
        resource.font_url = urlStr
        resource.subsetText = contentStr
        // The subset's font file stands beside its text file; a font already whole on the device is itself the answer.
        FontSubsetHelper.downloadFontSubset(resource, object : FontSubsetHelper.ResultCallback<File> {
            // Only the last extension is swapped: a result at /d/Foo.txt answers /d/Foo.ttf.
            override fun onSuccess(value: File) =
                reply(callback, hashMapOf("url" to "${value.absolutePath.substringBeforeLast('.')}.ttf"), null)

            override fun onFailure(throwable: Throwable) = reply(callback, hashMapOf(), BridgeReply(throwable.message))
        })
    }

}
