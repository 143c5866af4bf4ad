package com.ixsatix.analytics.android.sdk.analyticsa

object PainterCoreWindLogUtils {

  /**
   * base_setRendererElement_fail, Desc: 记录绑定渲染树失败
   */
    fun baseSetRendererElementFail(elementClassName: String?, failReason: String?) {
        val attributes = mutableMapOf<String, Any>()
        elementClassName?.let { attributes["element_class_name"] = it }
        failReason?.let { attributes["fail_reason"] = it }
        // This is logged at "WARN", while reportFloatError and the other utilities use "INFO".
        GdLogDataWrapper
            .newWrapper()
            .setBackStore("elk")
            .module("PainterCore")
            .logType("base_setRendererElement_fail")
            .message("-")
            .level("WARN")
            .attributes(attributes)
            .onTrackLog()
    }

  fun reportFloatError(className: String?, propertyMsg: String?, stackTrace: String?) {
    // Keys here are snake_case ("class_name", "stack_trace"). The stack trace is sent as one
    // string, and a null one is simply left out.
    val attributes = mutableMapOf<String, Any>()
    className?.let { attributes["class_name"] = it }
    propertyMsg?.let { attributes["property_msg"] = it }
    stackTrace?.let { attributes["stack_trace"] = it }
    GdLogDataWrapper
      .newWrapper()
      .setBackStore("elk")
      .module("PainterCore")
      .logType("report_float_error")
      .message("-")
      .level("INFO")
      .attributes(attributes)
      .onTrackLog()
  }
}
