/*
 * Turns each call into one tracker event named after the member, with the arguments as properties
 * under fixed string keys. Every member goes through send, which converts each value with
 * jsonValue, fills the pairs in the order written and fires the event with id 0. The object holds
 * no state, so members can be called in any order and no call depends on an earlier one.
 */
package analytics

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import org.json.JSONArray

/**
 * The video editor's events: each member sends one event of the app's tracker, named after the
 * member, with the values its callers hand in under the parameters' names.
 */
object Analytics {

    /**
     * The keys are string literals written beside each parameter, not taken from the parameter
     * names. Renaming a parameter leaves the sent key as it is, while editing a literal changes
     * what the tracker receives, as with "histroyId" or "voice_change" in trackExportSuccess.
     */
    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        // Every event here carries id 0, so the tracker tells them apart by name alone, unlike
        // AnalyticEventBuilder, whose events are numbered 21001 to 21008.
        val flow = GdDataWrapper.newWrapper().eventName(event).eventId(0)
        // Pairs are filled in argument order, each one included even when its value is null, such
        // as the unset defaults of report or track; what fill does with a null is left to the
        // wrapper.
        for ((key, value) in properties) {
            flow.fill(key, jsonValue(value))
        }
        // The chain closes with result() and then track(), as AnalyticEventBuilder.report does;
        // when no pairs were given, the loop above runs zero times and only the name is sent.
        flow.result().track()
    }

    /**
     * Arrays and iterables become JSONArrays whose elements are converted by the same rules, so
     * nesting is kept: listOf(1, listOf("a", 2.5)) turns into [1,["a",2.5]]. Numbers, booleans and
     * strings pass unchanged. Anything else is sent as its toString() text, for example a Map (not
     * an Iterable), a Char, or a primitive IntArray (not an Array<*>).
     */
    private fun jsonValue(value: Any?): Any? = when (value) {
        // A null stays null rather than becoming the text "null".
        null -> null
        is Number, is Boolean, is String -> value
        is Array<*> -> JSONArray(value.map { jsonValue(it) })
        is Iterable<*> -> JSONArray(value.map { jsonValue(it) })
        else -> value.toString()
    }

    /**
     * Sends seven properties, even those that are null; productIds given as a list or array
     * arrives as a JSONArray.
     */
    fun editorExportClick(source: Any?, historyTime: Any?, workId: Any?, count: Any?, productIds: Any?, elapsedTime: Any?, exportType: Any?) =
        send("editorExportClick", "source" to source, "historyTime" to historyTime, "workId" to workId, "count" to count,
            "productIds" to productIds, "elapsedTime" to elapsedTime, "exportType" to exportType)

    fun event(businessMode: Any?, action: Any?, page: Any?) =
        send("event", "businessMode" to businessMode, "action" to action, "page" to page)

    fun onEvent(action: Any?) = send("onEvent", "action" to action)

    /**
     * Only businessMode is required: report(mode) still sends code, page, a4, a5 and a6, each as
     * null.
     */
    fun report(businessMode: Any?, code: Any? = null, page: Any? = null, a4: Any? = null, a5: Any? = null, a6: Any? = null) =
        send("report", "businessMode" to businessMode, "code" to code, "page" to page, "a4" to a4, "a5" to a5, "a6" to a6)

    fun reportAudioApply(toolType: Any?, action: Any?, format: Any?, materialId: Any?, category: Any?, tabId: Any?, tabName: Any?) =
        send("reportAudioApply", "toolType" to toolType, "action" to action, "format" to format, "materialId" to materialId,
            "category" to category, "tabId" to tabId, "tabName" to tabName)

    fun reportDialogClick(mode: Any?, dialogContent: Any?, dialogTitle: Any?) =
        send("reportDialogClick", "mode" to mode, "dialogContent" to dialogContent, "dialogTitle" to dialogTitle)

    /**
     * trackShareEntry below sends the same seven keys, except that it has historyTime where this
     * event has ownerId.
     */
    fun reportEditSession(businessMode: Any?, workId: Any?, ownerId: Any?, elapsedTime: Any?, historyId: Any?, materialIds: Any?, source: Any?) =
        send("reportEditSession", "businessMode" to businessMode, "workId" to workId, "ownerId" to ownerId, "elapsedTime" to elapsedTime,
            "historyId" to historyId, "materialIds" to materialIds, "source" to source)

    fun reportEditorEnter(businessMode: Any?, workId: Any?, historyTime: Any?, elapsedTime: Any?, source: Any?, materialIds: Any?) =
        send("reportEditorEnter", "businessMode" to businessMode, "workId" to workId, "historyTime" to historyTime,
            "elapsedTime" to elapsedTime, "source" to source, "materialIds" to materialIds)

    fun reportEditorOpened(businessMode: Any?, projectId: Any?, sourceType: Any?, editScene: Any?, editSource: Any?, materialIds: Any?) =
        send("reportEditorOpened", "businessMode" to businessMode, "projectId" to projectId, "sourceType" to sourceType,
            "editScene" to editScene, "editSource" to editSource, "materialIds" to materialIds)

    fun trackOpen(workId: Any?, historyId: Any?, tab: Any?, source: Any?) =
        send("trackOpen", "workId" to workId, "historyId" to historyId, "tab" to tab, "source" to source)

    fun trackOpenFrom(workId: Any?, historyId: Any?, from: Any?, source: Any?) =
        send("trackOpenFrom", "workId" to workId, "historyId" to historyId, "from" to from, "source" to source)

    fun trackBusinessMode(businessMode: Any?) = send("trackBusinessMode", "businessMode" to businessMode)

    fun reportEnter(businessMode: Any?) = send("reportEnter", "businessMode" to businessMode)

    fun reportEvent(businessMode: Any?, action: Any?, detail: Any?) =
        send("reportEvent", "businessMode" to businessMode, "action" to action, "detail" to detail)

    /**
     * reportOpenWithTemplate sends exactly these keys, so only the event name separates the two
     * cases.
     */
    fun reportOpen(sourceType: Any?, editId: Any?, templateId: Any?, status: Any?) =
        send("reportOpen", "sourceType" to sourceType, "editId" to editId, "templateId" to templateId, "status" to status)

    fun reportOpenWithTemplate(sourceType: Any?, editId: Any?, templateId: Any?, status: Any?) =
        send("reportOpenWithTemplate", "sourceType" to sourceType, "editId" to editId, "templateId" to templateId, "status" to status)

    fun reportOperation(businessMode: Any?, trackType: Any?, detail: Any?, action: Any?, page: Any?) =
        send("reportOperation", "businessMode" to businessMode, "trackType" to trackType, "detail" to detail, "action" to action, "page" to page)

    /**
     * page and detail default to null, so track(mode, action) sends four properties with the last
     * two null.
     */
    fun track(businessMode: Any?, action: Any?, page: Any? = null, detail: Any? = null) =
        send("track", "businessMode" to businessMode, "action" to action, "page" to page, "detail" to detail)

    fun trackApply(toolType: Any?, function: Any?, action: Any?, materialId: Any?, category: Any?, tabId: Any?, tabName: Any?) =
        send("trackApply", "toolType" to toolType, "function" to function, "action" to action, "materialId" to materialId,
            "category" to category, "tabId" to tabId, "tabName" to tabName)

    fun trackApplyAllToggle(state: Any?) = send("trackApplyAllToggle", "state" to state)

    fun trackCanvasAction(action: Any?, ratio: Any?, tabName: Any?, track: Any?, a5: Any?, a6: Any?) =
        send("trackCanvasAction", "action" to action, "ratio" to ratio, "tabName" to tabName, "track" to track, "a5" to a5, "a6" to a6)

    /**
     * Only businessMode is required; identify, title and page go out as null when left out.
     */
    fun trackClick(businessMode: Any?, identify: Any? = null, title: Any? = null, page: Any? = null) =
        send("trackClick", "businessMode" to businessMode, "identify" to identify, "title" to title, "page" to page)

    fun trackElementEvent(businessMode: Any?, action: Any?, element: Any?) =
        send("trackElementEvent", "businessMode" to businessMode, "action" to action, "element" to element)

    /**
     * Only action is required; a2 to a7 are sent under those literal keys, null when omitted.
     */
    fun trackEvent(action: Any?, a2: Any? = null, a3: Any? = null, a4: Any? = null, a5: Any? = null, a6: Any? = null, a7: Any? = null) =
        send("trackEvent", "action" to action, "a2" to a2, "a3" to a3, "a4" to a4, "a5" to a5, "a6" to a6, "a7" to a7)

    /**
     * trackExportFail sends the same six keys, so only the event name tells a cancelled export
     * from a failed one.
     */
    fun trackExportCancel(businessMode: Any?, duration: Any?, historyTime: Any?, historyId: Any?, materialIds: Any?, source: Any?) =
        send("trackExportCancel", "businessMode" to businessMode, "duration" to duration, "historyTime" to historyTime,
            "historyId" to historyId, "materialIds" to materialIds, "source" to source)

    fun trackExportFail(businessMode: Any?, duration: Any?, historyTime: Any?, historyId: Any?, materialIds: Any?, source: Any?) =
        send("trackExportFail", "businessMode" to businessMode, "duration" to duration, "historyTime" to historyTime,
            "historyId" to historyId, "materialIds" to materialIds, "source" to source)

    fun trackExportPageClick(businessMode: Any?, action: Any?, page: Any?, state: Any?) =
        send("trackExportPageClick", "businessMode" to businessMode, "action" to action, "page" to page, "state" to state)

    /**
     * Unlike the cancel and fail events, this one carries workId and lacks duration and historyId.
     */
    fun trackExportStart(businessMode: Any?, workId: Any?, historyTime: Any?, materialIds: Any?, source: Any?) =
        send("trackExportStart", "businessMode" to businessMode, "workId" to workId, "historyTime" to historyTime,
            "materialIds" to materialIds, "source" to source)

    /**
     * The largest event here, with nineteen properties sent in the order listed; the trailing
     * commas in both lists let a property be added at the end without editing the line before.
     */
    fun trackExportSuccess(
        businessMode: Any?, histroyId: Any?, templateId: Any?, duration: Any?, size: Any?, cover: Any?, music: Any?, pip: Any?,
        sticker: Any?, transparent: Any?, voice_change: Any?, watermark: Any?, text: Any?, maxSpeed: Any?, minSpeed: Any?,
        productIds: Any?, types: Any?, source: Any?, target: Any?,
    ) = send(
        "trackExportSuccess", "businessMode" to businessMode, "histroyId" to histroyId, "templateId" to templateId,
        "duration" to duration, "size" to size, "cover" to cover, "music" to music, "pip" to pip, "sticker" to sticker,
        "transparent" to transparent, "voice_change" to voice_change, "watermark" to watermark, "text" to text,
        "maxSpeed" to maxSpeed, "minSpeed" to minSpeed, "productIds" to productIds, "types" to types, "source" to source,
        "target" to target,
    )

    /**
     * trackFunction, trackFunctionClick and trackMaterialUse mix named keys with keys such as a3
     * and a4, which are sent exactly as written.
     */
    fun trackFunction(toolType: Any?, function: Any?, a3: Any?, a4: Any?, action: Any?, a6: Any?, a7: Any?) =
        send("trackFunction", "toolType" to toolType, "function" to function, "a3" to a3, "a4" to a4, "action" to action, "a6" to a6, "a7" to a7)

    fun trackFunctionClick(toolType: Any?, function: Any?, a3: Any?, a4: Any?, a5: Any?) =
        send("trackFunctionClick", "toolType" to toolType, "function" to function, "a3" to a3, "a4" to a4, "a5" to a5)

    fun trackMaterialUse(toolType: Any?, action: Any?, a3: Any?, materialId: Any?, category: Any?, tabId: Any?, tabName: Any?) =
        send("trackMaterialUse", "toolType" to toolType, "action" to action, "a3" to a3, "materialId" to materialId,
            "category" to category, "tabId" to tabId, "tabName" to tabName)

    fun trackNotificationClick(businessMode: Any?, notification: Any?, page: Any?) =
        send("trackNotificationClick", "businessMode" to businessMode, "notification" to notification, "page" to page)

    fun trackPageView(page: Any?) = send("trackPageView", "page" to page)

    fun trackPanelConfirm(toolType: Any?, function: Any?, labels: Any?) =
        send("trackPanelConfirm", "toolType" to toolType, "function" to function, "labels" to labels)

    fun trackShareEntry(businessMode: Any?, workId: Any?, historyTime: Any?, elapsedTime: Any?, historyId: Any?, materialIds: Any?, source: Any?) =
        send("trackShareEntry", "businessMode" to businessMode, "workId" to workId, "historyTime" to historyTime,
            "elapsedTime" to elapsedTime, "historyId" to historyId, "materialIds" to materialIds, "source" to source)

    /**
     * applyAll is sent as given: a Boolean stays a Boolean, while anything that is not a number,
     * string, array or iterable becomes its text.
     */
    fun trackTransitionConfirm(transition: Any?, applyAll: Any?) =
        send("trackTransitionConfirm", "transition" to transition, "applyAll" to applyAll)

    /**
     * Takes no arguments and sends an event with no properties, as videoCanvasTabClick does.
     */
    fun trackTransitionPanelShow() = send("trackTransitionPanelShow")

    /**
     * trackUploadSuccess below sends the same keys with duration added.
     */
    fun trackUploadStart(businessMode: Any?, workId: Any?, templateId: Any?, source: Any?, materialIds: Any?) =
        send("trackUploadStart", "businessMode" to businessMode, "workId" to workId, "templateId" to templateId,
            "source" to source, "materialIds" to materialIds)

    fun trackUploadSuccess(businessMode: Any?, workId: Any?, templateId: Any?, duration: Any?, source: Any?, materialIds: Any?) =
        send("trackUploadSuccess", "businessMode" to businessMode, "workId" to workId, "templateId" to templateId,
            "duration" to duration, "source" to source, "materialIds" to materialIds)

    fun trackVideoClipFilterAction(action: Any?, tabName: Any?, title: Any?, intensity: Any?, materialId: Any?, applyAll: Any?) =
        send("trackVideoClipFilterAction", "action" to action, "tabName" to tabName, "title" to title, "intensity" to intensity,
            "materialId" to materialId, "applyAll" to applyAll)

    fun videoBottomTabClick(tab: Any?) = send("videoBottomTabClick", "tab" to tab)

    fun videoCanvasTabClick() = send("videoCanvasTabClick")

    fun videoClipTabClick(tab: Any?) = send("videoClipTabClick", "tab" to tab)

    /**
     * a5 and a6 default to null; tabs given as a list or array becomes a JSONArray.
     */
    fun videoFunTabClick(businessMode: Any?, a2: Any?, a3: Any?, tabs: Any?, a5: Any? = null, a6: Any? = null) =
        send("videoFunTabClick", "businessMode" to businessMode, "a2" to a2, "a3" to a3, "tabs" to tabs, "a5" to a5, "a6" to a6)

    /**
     * Six properties are sent, toast first; videoFunToastClick below sends the same six under its
     * own event name.
     */
    fun videoFunToast(context: Any?, toast: Any?, businessMode: Any?, markId: Any?, templateId: Any?, coat: Any?, function: Any?) =
        send("videoFunToast", "toast" to toast, "businessMode" to businessMode, "markId" to markId, "templateId" to templateId,
            "coat" to coat, "function" to function)

    fun videoFunToastClick(context: Any?, toast: Any?, businessMode: Any?, markId: Any?, templateId: Any?, coat: Any?, function: Any?) =
        send("videoFunToastClick", "toast" to toast, "businessMode" to businessMode, "markId" to markId, "templateId" to templateId,
            "coat" to coat, "function" to function)

    /**
     * Every parameter defaults to null, so callers can name only the properties they have, as in
     * videoMaterialClick(materialId = id); all ten keys are still sent.
     */
    fun videoMaterialClick(
        businessMode: Any? = null, materialId: Any? = null, materialName: Any? = null, materialSource: Any? = null, toolType: Any? = null,
        toolButton: Any? = null, toolPosition: Any? = null, bizType: Any? = null, element: Any? = null, enable: Any? = null,
    ) = send(
        "videoMaterialClick", "businessMode" to businessMode, "materialId" to materialId, "materialName" to materialName,
        "materialSource" to materialSource, "toolType" to toolType, "toolButton" to toolButton, "toolPosition" to toolPosition,
        "bizType" to bizType, "element" to element, "enable" to enable,
    )

    /**
     * Sends the first seven keys of videoMaterialClick, but none has a default, so every argument
     * must be given.
     */
    fun videoMaterialExposeClick(
        businessMode: Any?, materialId: Any?, materialName: Any?, materialSource: Any?, toolType: Any?, toolButton: Any?, toolPosition: Any?,
    ) = send(
        "videoMaterialExposeClick", "businessMode" to businessMode, "materialId" to materialId, "materialName" to materialName,
        "materialSource" to materialSource, "toolType" to toolType, "toolButton" to toolButton, "toolPosition" to toolPosition,
    )

    fun videoMusicImportClick(source: Any?) = send("videoMusicImportClick", "source" to source)

    /**
     * No defaults, so both panel and value must be given; each passes through jsonValue like any
     * other property.
     */
    fun videoPanelClose(panel: Any?, value: Any?) = send("videoPanelClose", "panel" to panel, "value" to value)
}
