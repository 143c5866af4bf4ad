package com.ixsatix.analytics.android.sdk.analyticsa

public object FlutterPluginsWindLogUtils {

    /**
     * Writes the same "bindings_request_source" log type as
     * GDFlutterContainerWindLogUtils.bindingsRequestSource, but under module "FlutterPlugins", so
     * the module is what tells the two apart.
     */
    @Deprecated(message = "LogDefine deprecated")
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
        .module("FlutterPlugins")
        .logType("bindings_request_source")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * network_type and network_subtype are Ints and always sent; only the message can be left out.
     * Sent at ERROR to "elk".
     */
    fun checkNetworkError(network_type: Int, network_subtype: Int, network_errmsg: String?,)  {
        val map = mutableMapOf<String, Any>()

        
        map["network_type"] = network_type
        
        map["network_subtype"] = network_subtype
        
        if (network_errmsg != null) {
            map["network_errmsg"] = network_errmsg
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("FlutterPlugins")
        .logType("check_network_error")
        .message("-")
        .level("ERROR")
        .attributes(map)
        .onTrackLog()

    }

    /**
     * All three fields are optional, so a call with every argument null still sends a record with
     * empty attributes.
     */
    fun flutterLog(flutter_type: String?, flutter_module: String?, flutter_message: String?,)  {
        val map = mutableMapOf<String, Any>()

        if (flutter_type != null) {
            map["flutter_type"] = flutter_type
        }
        
        if (flutter_module != null) {
            map["flutter_module"] = flutter_module
        }
        
        if (flutter_message != null) {
            map["flutter_message"] = flutter_message
        }
        
        GdLogDataWrapper.newWrapper()
        .setBackStore("elk")
        .module("FlutterPlugins")
        .logType("flutter_log")
        .message("-")
        .level("INFO")
        .attributes(map)
        .onTrackLog()

    }

}
