package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Each function sends one log event to the "elk" store under module "GDOSS". The logType string
 * names the event, so two functions sharing a logType produce records of the same kind.
 */
object GDOSSWindLogUtils {

  /**
   * oss_file_upload_begin
   */
  fun ossFileUploadBegin(objectKey: String?, associateId: String?) {
      // Nullable arguments are added only when non-null because the map holds Any, not Any?. A
      // null objectKey leaves the "objectKey" key absent rather than present with a null value.
      val attributes = mutableMapOf<String, Any>()
      objectKey?.let { attributes["objectKey"] = it }
      associateId?.let { attributes["associateId"] = it }
      // The message is always "-" and the level always "INFO" here, even for end events that carry
      // an error.
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_file_upload_begin")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_file_upload_end, Desc: 记录oss文件上传结束
   */
  fun ossFileUploadEnd(objectKey: String?, associateId: String?, error: String?) {
      val attributes = mutableMapOf<String, Any>()
      objectKey?.let { attributes["objectKey"] = it }
      associateId?.let { attributes["associateId"] = it }
      // An end record with no "error" key is one where error was null.
      error?.let { attributes["error"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_file_upload_end")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_head_exception, Desc: head时异常错误
   */
  @Deprecated(level = DeprecationLevel.WARNING, message = "LogDefine deprecated")
  fun ossHeadException(errorMessage: String?, bucketName: String?, objectKey: String?) {
      val attributes = mutableMapOf<String, Any>()
      errorMessage?.let { attributes["errorMessage"] = it }
      bucketName?.let { attributes["bucketName"] = it }
      objectKey?.let { attributes["objectKey"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_head_exception")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_remote_check_begin, Desc: 记录oss远端检查开始
   */
  fun ossRemoteCheckBegin(objectKey: String?, associateId: String?) {
      val attributes = mutableMapOf<String, Any>()
      objectKey?.let { attributes["objectKey"] = it }
      associateId?.let { attributes["associateId"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_remote_check_begin")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_remote_check_end, Desc: 记录oss远端检查结束
   */
  fun ossRemoteCheckEnd(objectKey: String?, associateId: String?, exist: Boolean, error: String?) {
      val attributes = mutableMapOf<String, Any>()
      objectKey?.let { attributes["objectKey"] = it }
      associateId?.let { attributes["associateId"] = it }
      // exist is a non-null Boolean, so it is always recorded, unlike the nullable fields around
      // it.
      attributes["exist"] = exist
      error?.let { attributes["error"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_remote_check_end")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }
  
  /**
   * oss_task_upload_begin
   */
  fun ossTaskUploadBegin(fileIndex: Int, associateId: String?) {
      val attributes = mutableMapOf<String, Any>()
      // This key is snake_case "file_index" while associateId stays camelCase. Keys are sent
      // exactly as written.
      attributes["file_index"] = fileIndex
      associateId?.let { attributes["associateId"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_task_upload_begin")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_task_upload_end, Desc: 每次单个uploadTask完成
   */
  fun ossTaskUploadEnd(fileIndex: Int, associateId: String?, isSuccess: Boolean, error: String?) {
      val attributes = mutableMapOf<String, Any>()
      attributes["file_index"] = fileIndex
      associateId?.let { attributes["associateId"] = it }
      attributes["is_success"] = isSuccess
      error?.let { attributes["error"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_task_upload_end")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }

  /**
   * oss_task_upload_slow, Desc: 单任务上传超时记录
   */
  fun ossTaskUploadSlow(nth: Int, duration: Double, associateId: String?) {
      val attributes = mutableMapOf<String, Any>()
      attributes["nth"] = nth
      // duration is stored as the Double passed in, with no unit conversion or rounding here.
      attributes["duration"] = duration
      associateId?.let { attributes["associateId"] = it }
      GdLogDataWrapper
          .newWrapper()
          .setBackStore("elk")
          .module("GDOSS")
          .logType("oss_task_upload_slow")
          .message("-")
          .level("INFO")
          .attributes(attributes)
          .onTrackLog()
  }



  /**
   * This uses the same "oss_head_exception" logType as the deprecated three-argument overload, but
   * also sends associateId, which the other never does.
   */
  fun ossHeadException(errorMessage: String?, bucketName: String?, objectKey: String?, associateId: String?) {
    val attributes = mutableMapOf<String, Any>()
    errorMessage?.let { attributes["errorMessage"] = it }
    bucketName?.let { attributes["bucketName"] = it }
    objectKey?.let { attributes["objectKey"] = it }
    associateId?.let { attributes["associateId"] = it }
    GdLogDataWrapper
      .newWrapper()
      .setBackStore("elk")
      .module("GDOSS")
      .logType("oss_head_exception")
      .message("-")
      .level("INFO")
      .attributes(attributes)
      .onTrackLog()
  }
}
