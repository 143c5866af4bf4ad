package com.ixsatix.analytics.android.sdk.analyticsa

object GDWebEditorWindLogUtils {

  /**
   * open_web_editor_info, Desc: WebEditor启动
   */
  @Deprecated(level = DeprecationLevel.WARNING, message = "LogDefine deprecated")
  fun openWebEditorInfo(type: String?, message: String?) {
    val attributes = mutableMapOf<String, Any>()
    type?.let { attributes["type"] = it }
    message?.let { attributes["message"] = it }
    // This goes to the "sls" store, not the "elk" store the other log utilities here use.
    GdLogDataWrapper
      .newWrapper()
      .setBackStore("sls")
      .module("GDWebEditor")
      .logType("open_web_editor_info")
      .message("-")
      .level("INFO")
      .attributes(attributes)
      .onTrackLog()
  }

  /**
   * open_web_editor_info, Desc: WebEditor启动
   */
  fun openWebEditorInfo(type: String?, message: String?, isNewRust: Int) {
      // This shares logType "open_web_editor_info" with the deprecated overload but always adds
      // "is_new_rust". Records from the older overload lack that key.
      val attributes = mutableMapOf<String, Any>()
      type?.let { attributes["type"] = it }
      message?.let { attributes["message"] = it }
      attributes["is_new_rust"] = isNewRust
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("sls")
          .module("GDWebEditor")
          .logType("open_web_editor_info")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }
}
