/*
 * Adapts font requests from the editor to whichever EditorFontObserver is set. Each typed method
 * forwards its arguments and callback unchanged. Each WithMap twin reads String arguments out of
 * an untyped map, calls the same observer method and wraps the answer in a result map through
 * ResultUtils.resultWithData. The observer is the only shared state: while it is null, every
 * forwarding call does nothing and its callback never runs, so it must be assigned before requests
 * arrive. Download progress goes the other way, posted as a JSON event on the default EventBus
 * without touching the observer.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.utils.ResultUtils
import com.ixsatix.gnb.models.GNBFontInfoModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description:    GNB编辑器字体服务实现
 * */
class GNBEditorFontServiceImpl : EditorFontService {
    /**
     * 字体服务接入者
     */
    override var observer: EditorFontObserver? = null

    override fun cancelFetchFontLocal(
        fontName: String,
        fontUrl: String,
        callback: (CallbackError?) -> Unit
    ) {
        // The observer is read at call time and its error callback is passed through as is, so a
        // replaced observer takes effect on the next call and answers the caller directly.
        observer?.editorFontProviderDidCancelFetchFontLocal(
            fontName,
            fontUrl,
            callback
        )

    }

    override fun cancelFetchFontLocalWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        // Each key must map to a String; a missing key or another type makes the cast throw here,
        // before the observer is reached.
        val fontName: String = map["fontName"] as String
        val fontUrl: String = map["fontUrl"] as String
        observer?.editorFontProviderDidCancelFetchFontLocal(
            fontName,
            fontUrl
        ) { error ->
            val result: MutableMap<String, Any?> = HashMap()
            // Cancel returns no data, so the result map stays empty and only the error varies
            // between replies.
            callback.invoke(ResultUtils.resultWithData(result, error))
        }

    }

    override fun clearFetchFontLocalTasks(callback: (CallbackError?) -> Unit) {
        observer?.editorFontProviderDidClearFetchFontLocalTasks(callback)
    }

    override fun clearFetchFontLocalTasksWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        // This call takes no arguments, so the incoming map is never read.
        observer?.editorFontProviderDidClearFetchFontLocalTasks { error ->
            val result: MutableMap<String, Any?> = HashMap()
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun fetchAllFonts(callback: (List<GNBFontInfoModel>?, CallbackError?) -> Unit) {
        observer?.editorFontProviderDidFetchAllFonts(callback)
    }

    override fun fetchAllFontsWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        observer?.editorFontProviderDidFetchAllFonts { fonts, error ->
            val result: MutableMap<String, Any?> = HashMap()
            // ResultUtils turns the font models into a list of maps so the reply holds only
            // map-shaped data; fonts is nullable and is handed over even when the observer reports
            // an error.
            result["fonts"] =
                ResultUtils.covertModelToListMap(fonts)
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun fetchFallbackFonts(
        fontName: String,
        callback: (String?, CallbackError?) -> Unit
    ) {
        observer?.editorFontProviderDidFetchFallbackFonts(fontName, callback)
    }

    override fun fetchFallbackFontsWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        val fontName: String = map["fontName"] as String
        observer?.editorFontProviderDidFetchFallbackFonts(
            fontName
        ) { fallbackName, error ->
            val result: MutableMap<String, Any?> = HashMap()
            // fallbackName is put into the HashMap even when null, so the key is present in the
            // map passed to resultWithData.
            result["fallbackName"] = fallbackName
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun fetchFontLocalPath(
        fontId: String,
        fontName: String,
        fontUrl: String,
        callback: (String?, CallbackError?) -> Unit
    ) {
        // With no observer set, the callback is dropped without a call, so a caller waiting for a
        // local path is never answered.
        observer?.editorFontProviderDidFetchFontLocalPath(
            fontId,
            fontName,
            fontUrl,
            callback
        )
    }

    override fun fetchFontLocalPathWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        val fontId: String = map["fontId"] as String
        val fontName: String = map["fontName"] as String
        val fontUrl: String = map["fontUrl"] as String
        observer?.editorFontProviderDidFetchFontLocalPath(
            fontId,
            fontName,
            fontUrl
        ) { localPath, error ->
            val result: MutableMap<String, Any?> = HashMap()
            result["localPath"] = localPath
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun fetchFontSubsetPath(
        url: String,
        content: String,
        type: String,
        fontName: String,
        callback: (String?, CallbackError?) -> Unit
    ) {
        observer?.editorFontProviderDidFetchFontSubsetPath(
            url,
            content,
            type,
            fontName,
            callback
        )
    }

    override fun fetchFontSubsetPathWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        val url: String = map["url"] as String
        val content: String = map["content"] as String
        val type: String = map["type"] as String
        val fontName: String = map["fontName"] as String
        observer?.editorFontProviderDidFetchFontSubsetPath(
            url,
            content,
            type,
            fontName
        ) { localPath, error ->
            val result: MutableMap<String, Any?> = HashMap()
            // The subset path is returned under the key "url", not "localPath" as in
            // fetchFontLocalPathWithMap, so callers of the two map variants must read different
            // keys.
            result["url"] = localPath
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun fetchFonts(
        names: List<String>,
        ids: List<String>,
        callback: (List<GNBFontInfoModel>?, CallbackError?) -> Unit
    ) {
        observer?.editorFontProviderDidFetchFonts(
            names,
            ids,
            callback
        )
    }

    override fun fetchFontsWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        // names and ids are each turned into a JSON string by JsonHelper and read back with
        // gsonToList as String elements, whatever list type the map held; the same variable is
        // reused for the ids string below.
        var fontArrayStr = JsonHelper.get().toJsonString(map["names"])
        val nameList = JsonHelper.get().gsonToList(
            fontArrayStr,
            String::class.java
        )
        fontArrayStr = JsonHelper.get().toJsonString(map["ids"])
        val idList = JsonHelper.get().gsonToList(
            fontArrayStr,
            String::class.java
        )
        // Both lists are passed as built, and no check of their lengths is made here.
        observer?.editorFontProviderDidFetchFonts(
            nameList,
            idList
        ) { fonts, error ->
            val result: MutableMap<String, Any?> = HashMap()
            result["fonts"] =
                ResultUtils.covertModelToListMap(fonts)
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    override fun isFontExist(
        fontName: String,
        callback: (Boolean?, CallbackError?) -> Unit
    ) {
        observer?.editorFontProviderDidIsFontExist(fontName, callback)
    }

    override fun isFontExistWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        val fontName: String = map["fontName"] as String
        observer?.editorFontProviderDidIsFontExist(
            fontName
        ) { isExist, error ->
            val result: MutableMap<String, Any?> = HashMap()
            // isExist is a nullable Boolean and goes into the map as is, null included.
            result["isExist"] = isExist
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }

    /**
     * Unlike the other methods, this one does not use the observer: it builds the event itself and
     * posts it, so subscribers get progress even when no observer is set.
     */
    @Throws(JSONException::class)
    override fun postFontDownloadProgressDidChangeEvent(fontId: String, progress: Number) {
        val data = JSONObject()
        data.put("fontId", fontId)
        // Android's JSONObject rejects a NaN or infinite number with JSONException, which the
        // method declares through @Throws.
        data.put("progress", progress)
        val jsonObject = JSONObject()
        jsonObject.put("eventName", "editorFont.fontDownloadProgressDidChange")
        jsonObject.put("data", data)
        // For fontId "a1" and progress 0.5 the string is
        // {"eventName":"editorFont.fontDownloadProgressDidChange","data":{"fontId":"a1","progress":0.5}}.
        val h5Str: String = jsonObject.toString()
        // Posting on the default EventBus reaches only subscribers registered on that bus, each
        // delivered according to the thread mode it declares.
        EventBus.getDefault().post(
            NativeToWebEvent(
                h5Str
            )
        )

    }

    override fun showFontRightTips(
        fontName: String,
        fontId: String,
        tipType: String,
        callback: (CallbackError?) -> Unit
    ) {
        observer?.editorFontProviderDidShowFontRightTips(
            fontName, fontId, tipType, callback
        )
    }

    override fun showFontRightTipsWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>?) -> Unit
    ) {
        val fontName: String = map["fontName"] as String
        val fontId: String = map["fontId"] as String
        // tipType is forwarded as a plain String; no set of allowed values is checked here.
        val tipType: String = map["tipType"] as String
        observer?.editorFontProviderDidShowFontRightTips(
            fontName, fontId, tipType
        ) { error ->
            val result: MutableMap<String, Any?> = HashMap()
            // As with the other calls that return nothing, the reply map is empty and only the
            // error varies.
            callback.invoke(ResultUtils.resultWithData(result, error))
        }
    }
}
