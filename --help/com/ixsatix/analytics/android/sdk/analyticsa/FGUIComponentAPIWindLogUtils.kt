package com.ixsatix.analytics.android.sdk.analyticsa

public object FGUIComponentAPIWindLogUtils {

    /**
     * The "module" argument becomes an attribute key and does not change the record's module,
     * which stays "FGUIComponentAPI". Durations arrive as strings and are sent unconverted, with
     * no unit applied here.
     */
    fun componentPerf(module: String?, page_name: String?, flutter_engine_load_duration: String?, render_duration: String?, component_name: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (module != null) {
            map["module"] = module
        }
        
        if (page_name != null) {
            map["page_name"] = page_name
        }
        
        if (flutter_engine_load_duration != null) {
            map["flutter_engine_load_duration"] = flutter_engine_load_duration
        }
        
        if (render_duration != null) {
            map["render_duration"] = render_duration
        }
        
        if (component_name != null) {
            map["component_name"] = component_name
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("FGUIComponentAPI")
        .logType("component_perf")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

}
