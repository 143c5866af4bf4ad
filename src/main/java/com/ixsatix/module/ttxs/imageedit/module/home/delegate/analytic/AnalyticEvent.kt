package com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic

/**
 * What the editor screen reports to its analytics (ImageEditorAnalyticVMDelegate follows the view
 * model's analyticLiveData).
 */
sealed class AnalyticEvent {
    object EditorOpenedEvent : AnalyticEvent()
    object MaterialSwitchEvent : AnalyticEvent()
    object SaveStartedEvent : AnalyticEvent()
    object SaveFinishedEvent : AnalyticEvent()
    object ExportStartedEvent : AnalyticEvent()
    object ExportFinishedEvent : AnalyticEvent()

    class FunctionsUsedEvent(private val functions: Map<String, Any>) : AnalyticEvent() {
        fun getValues(): Map<String, Any> = functions
    }

    /** [alertType]: an EditorLifecycleAnalyticConstant alert type. */
    class AlertErrorEvent(private val alertType: String?) : AnalyticEvent() {
        fun getValues(): String? = alertType
    }

    class PropertyTabEvent(private val label: String?) : AnalyticEvent() {
        fun getValues(): String? = label
    }

    /** [saveSource]: the button the save came from. */
    class DownloadClickEvent(private val saveSource: String) : AnalyticEvent() {
        fun getValues(): String = saveSource
    }
}
