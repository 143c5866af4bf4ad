package com.ixsatix.analytics.android.sdk.analyticsa

public object GDFlutterContainerWindLogUtils {

    /**
     * Same log type as the deprecated FlutterPlugins form; the module "GDFlutterContainer" is what
     * separates these records from those.
     */
    fun bindingsRequestSource(type: String?, url: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (type != null) {
            map["type"] = type
        }
        
        if (url != null) {
            map["url"] = url
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("sls")
        .module("GDFlutterContainer")
        .logType("bindings_request_source")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * A null path still sends a record, just with no attributes.
     */
    fun routePath(path: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (path != null) {
            map["path"] = path
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("GDFlutterContainer")
        .logType("route_path")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

}
