package com.ixsatix.weboffline

import android.util.Log

object GDWebOfflinePackageLogger {

  private var enabled = false
  private var reporter: ((GDWebOfflinePackageEvent) -> Unit)? = null

  /**
   * Both values are replaced on every call. Passing a null reporter stops events from being
   * reported.
   */
  fun configure(enabled: Boolean, reporter: ((GDWebOfflinePackageEvent) -> Unit)?) {
    this.enabled = enabled
    this.reporter = reporter
  }

  fun logDebug(message: String) {
  }

  fun logInfo(message: String) {
  }

  fun logRuntimeWarning(message: String) {
    log(
      name = "runtime_warn",
      level = "warn",
      fields = mapOf("message" to message)
    )
  }

  fun log(
    name: String,
    level: String = "info",
    stage: String? = null,
    businessKey: String? = null,
    url: String? = null,
    fields: Map<String, Any?> = emptyMap()
  ) {
    val formattedMessage = fieldsToMessage(name, fields)
    // Only "error" and "debug" write to the log. Every level still reaches the reporter.
    when (level) {
      "error" -> Log.e(TAG, formattedMessage)
      "debug" -> logDebug(formattedMessage)
    }
    notifyReporter(
      GDWebOfflinePackageEvent(
        name = name,
        level = level,
        message = formattedMessage,
        stage = stage,
        businessKey = businessKey,
        url = url,
        attributes = fields
      )
    )
  }

  fun stripQueryAndFragment(requestUrl: String): String {
    val queryIndex = requestUrl.indexOf('?').takeIf { it >= 0 }
    val hashIndex = requestUrl.indexOf('#').takeIf { it >= 0 }
    // The URL is cut at whichever of '?' or '#' comes first. For example, "a/b?x=1#h" has indices
    // 3 and 7, so the result is "a/b".
    val endIndex = listOfNotNull(queryIndex, hashIndex).minOrNull() ?: requestUrl.length
    return requestUrl.substring(0, endIndex)
  }

  private fun fieldsToMessage(name: String, attributes: Map<String, Any?>): String {
    return buildString {
      append(name)
      attributes.forEach { (key, value) ->
        append(' ')
        append(key)
        append('=')
        // A null value is written as "null".
        append(value)
      }
    }.trim()
  }

  private fun notifyReporter(event: GDWebOfflinePackageEvent) {
    try {
      reporter?.invoke(event)
    } catch (e: Throwable) {
      // Event reporting must not affect runtime behavior.
    }
  }

  private const val TAG = "GDWebOfflinePackage"
}
