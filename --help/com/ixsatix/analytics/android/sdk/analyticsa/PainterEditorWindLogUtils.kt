package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Stateless holder with one reporting method per log type. Each method builds its own local map,
 * so concurrent calls share no state here. Nullable text arguments are left out of the map when
 * null, because the map holds only non-null values. Numbers and booleans are always put, so a zero
 * means the caller passed zero, not that the field was missing.
 */
object PainterEditorWindLogUtils {
    /**
     * Arguments are positional and several neighbours share a type: four Doubles for memory and
     * disk, and Strings for workId and templateId. Swapped arguments still compile and end up
     * under the wrong keys.
     */
    fun imagePainterinfoExportFail(
        editorType: String?, exportType: String?, fileSize: Double, fileExtension: String?, failReason: String?,
        validMem: Double, validDisk: Double, totalMem: Double, totalDisk: Double, workId: String?, templateId: String?,
        pagePos: Int, isClickSave: Boolean, appStatus: String?
    ) {
        val attr = mutableMapOf<String, Any>()
        // Only null is dropped; any non-null string is put whatever its content.
        editorType?.let { attr["editor_type"] = it }
        exportType?.let { attr["export_type"] = it }
        // Put unconditionally, so 0.0 is sent as a real value.
        attr["file_size"] = fileSize
        fileExtension?.let { attr["file_extension"] = it }
        failReason?.let { attr["fail_reason"] = it }
        attr["valid_mem"] = validMem
        attr["valid_disk"] = validDisk
        attr["total_mem"] = totalMem
        attr["total_disk"] = totalDisk
        workId?.let { attr["work_id"] = it }
        templateId?.let { attr["template_id"] = it }
        attr["page_pos"] = pagePos
        attr["is_click_save"] = isClickSave
        appStatus?.let { attr["app_status"] = it }
        // Builder chain shared by every method. The map is fully filled before attributes()
        // receives it, and onTrackLog() is the last call. Because message is always "-", all event
        // data travels in the attributes.
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_painterinfo_export_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    fun imagePainterinfoExportTooLargeDuration(
        editorType: String?, isSuccess: Boolean, exportType: String?, failReason: String?, workId: String?,
        templateId: String?, pagePos: Int, durationMs: Long,
            maxRenderDurationElementClassName: String?, maxRenderDurationElementId:String ?,
            maxElementRenderDurationMs: Long,
        isClickSave: Boolean
    ) {
        // Each key is put exactly once, so no line overwrites an earlier one. is_success is always
        // present, so this log type covers both successful and failed exports.
        val attr = mutableMapOf<String, Any>()
        editorType?.let { attr["editor_type"] = it }
        attr["is_success"] = isSuccess
        exportType?.let { attr["export_type"] = it }
        failReason?.let { attr["fail_reason"] = it }
        workId?.let { attr["work_id"] = it }
        templateId?.let { attr["template_id"] = it }
        attr["page_pos"] = pagePos
        attr["duration_ms"] = durationMs
        maxRenderDurationElementClassName?.let { attr["max_render_duration_element_class_name"] = it }
        maxRenderDurationElementId?.let { attr["max_render_duration_element_id"] = it }
        attr["max_element_render_duration_ms"] = maxElementRenderDurationMs
        attr["is_click_save"] = isClickSave

        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_painterinfo_export_too_large_duration")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    fun imagePainterinfoElementExportFail(
        editorType: String?, elementClassName: String?, elementId : String?, failReason: String?, workId: String?,
        templateId: String?, pagePos: Int, isClickSave: Boolean, url : String?
    ) {
        val attr = mutableMapOf<String, Any>()
        editorType?.let { attr["editor_type"] = it }
        elementClassName?.let { attr["element_class_name"] = it }
        elementId?.let { attr["element_id"] = it }
        failReason?.let { attr["fail_reason"] = it }
        workId?.let { attr["work_id"] = it }
        templateId?.let { attr["template_id"] = it }
        attr["page_pos"] = pagePos
        attr["is_click_save"] = isClickSave
        url?.let { attr["url"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_painterinfo_element_export_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * The only method here that logs at ERROR. For example, imageGlideLoadError(null, "u", 0, 0)
     * sends url "u", width 0 and height 0, with no error_msg key.
     */
    fun imageGlideLoadError(errorMsg: String?, url: String?, width: Long, height: Long) {
        val attr = mutableMapOf<String, Any>()
        errorMsg?.let { attr["error_msg"] = it }
        url?.let { attr["url"] = it }
        attr["width"] = width
        attr["height"] = height
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_glide_load_error")
            .message("-")
            .level("ERROR")
            .attributes(attr)
            .onTrackLog()
    }

   /**
    * element_json is sent as given, without parsing or truncation.
    */
   fun drawFilterBitmapSizeError(error_message: String?, element_json: String?) {
        val attr = mutableMapOf<String, Any>()
       error_message?.let { attr["error_message"] = it }
       element_json?.let { attr["element_json"] = it }
       GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("draw_filter_bitmap_size_error")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    fun exportCopyFileFail(fail_reason: String?, src_path: String?, dest_path: String?) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        src_path?.let { attr["src_path"] = it }
        dest_path?.let { attr["dest_path"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("export_copy_file_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * bitmap_width and bitmap_height are always sent, even when no ninepatch info json is given.
     */
    fun ninepatchLoadSizeError(error_message: String?, ninepatch_info_json: String?, bitmap_width: Long, bitmap_height: Long) {
        val attr = mutableMapOf<String, Any>()
        error_message?.let { attr["error_message"] = it }
        ninepatch_info_json?.let { attr["ninepatch_info_json"] = it }
        attr["bitmap_width"] = bitmap_width
        attr["bitmap_height"] = bitmap_height
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("ninepatch_load_size_error")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }
    fun saveImageToFileError(fail_reason: String?, file_path: String?, file_size: Double, valid_disk: Double) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        file_path?.let { attr["file_path"] = it }
        attr["file_size"] = file_size
        attr["valid_disk"] = valid_disk
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("save_image_to_file_error")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }
    /**
     * Six-argument form of export_image_save_bitmap_to_file_fail that includes the memory and disk
     * figures. Width and height are Int here but Long in ninepatchLoadSizeError.
     */
    fun exportImageSaveBitmapToFileFail(
        fail_reason: String?, valid_mem: Double, valid_disk: Double, bitmap_width: Int,
        bitmap_height: Int, file_path: String?
    ) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        attr["valid_mem"] = valid_mem
        attr["valid_disk"] = valid_disk
        attr["bitmap_width"] = bitmap_width
        attr["bitmap_height"] = bitmap_height
        file_path?.let { attr["file_path"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("export_image_save_bitmap_to_file_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Same log type as the six-argument overload but without valid_mem and valid_disk. Rows from
     * this overload have those keys absent rather than zero, so readers must treat a missing key
     * as unknown.
     */
    fun exportImageSaveBitmapToFileFail(
        fail_reason: String?, bitmap_width: Int, bitmap_height: Int, file_path: String?
    ) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        attr["bitmap_width"] = bitmap_width
        attr["bitmap_height"] = bitmap_height
        file_path?.let { attr["file_path"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("export_image_save_bitmap_to_file_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }


    /**
     * Same three keys as exportCopyFileFail but under its own log type, so failures on this path
     * are counted apart from plain copy failures.
     */
    fun exportCopyFileToAlbumByMediastoreFail(fail_reason: String?, src_path: String?, dest_path: String?) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        src_path?.let { attr["src_path"] = it }
        dest_path?.let { attr["dest_path"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("export_copy_file_to_album_by_mediastore_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }
    /**
     * Has fail_count but not the font and skip-to-editor durations. Rows sent through it carry
     * fewer keys under the same log type.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun loadTemplateDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, template_id: String?, template_json_len: Long) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        template_id?.let { attr["template_id"] = it }
        attr["template_json_len"] = template_json_len
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_template_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    @Deprecated(message = "LogDefine deprecated")
    fun loadTemplateDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, template_id: String?, template_json_len: Long) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        template_id?.let { attr["template_id"] = it }
        attr["template_json_len"] = template_json_len
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_template_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Current load_template_duration overload; it adds load_font_duration and
     * skip_to_editor_duration to the keys of the deprecated ones. All three overloads report under
     * one log type, so a row's key set shows which overload produced it.
     */
    fun loadTemplateDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, template_id: String?, template_json_len: Long, load_font_duration: Long, skip_to_editor_duration: Long) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        template_id?.let { attr["template_id"] = it }
        attr["template_json_len"] = template_json_len
        attr["load_font_duration"] = load_font_duration
        attr["skip_to_editor_duration"] = skip_to_editor_duration
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_template_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Current load_works_duration overload. It uses works_json_len where the template variant uses
     * template_json_len, and work_id where that one uses template_id.
     */
    fun loadWorksDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, works_json_len: Long, work_id: String?, load_font_duration: Long, skip_to_editor_duration: Long) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        attr["works_json_len"] = works_json_len
        work_id?.let { attr["work_id"] = it }
        attr["load_font_duration"] = load_font_duration
        attr["skip_to_editor_duration"] = skip_to_editor_duration
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_works_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Lacks the load_font_duration and skip_to_editor_duration keys of the current overload.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun loadWorksDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, works_json_len: Long, work_id: String?) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        attr["works_json_len"] = works_json_len
        work_id?.let { attr["work_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_works_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Also drops fail_count, leaving the smallest key set of the three load_works_duration
     * overloads.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun loadWorksDuration(is_success: Boolean, is_cancelled: Boolean, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, works_json_len: Long, work_id: String?) {
        val attr = mutableMapOf<String, Any>()
        attr["is_success"] = is_success
        attr["is_cancelled"] = is_cancelled
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["works_json_len"] = works_json_len
        work_id?.let { attr["work_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("load_works_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * total_duration is taken as passed and is not derived from end_time minus start_time, so the
     * three values are never checked against each other. For example, start 1000, end 1500 and
     * total 0 are sent unchanged.
     */
    fun saveExportDuration(start_time: Long, end_time: Long, total_duration: Long, work_id: String?, template_id: String?, editor_type: String?, export_types: String?, pages: Int, login_duration: Long, fetch_risk_duration: Long, pre_save_duration: Long, save_duration: Long, payment_duration: Long, export_total_duration: Long, export_detail_duration: String?, is_success: Boolean, is_degrade: Boolean, is_cancelled: Boolean, fail_reason: String?, degrade_type: Int, degrade_message: String?, max_canvas_width: Long, max_canvas_height: Long, max_canvas_size: Long, has_product_matting: Boolean) {
        val attr = mutableMapOf<String, Any>()
        attr["start_time"] = start_time
        attr["end_time"] = end_time
        attr["total_duration"] = total_duration
        work_id?.let { attr["work_id"] = it }
        template_id?.let { attr["template_id"] = it }
        editor_type?.let { attr["editor_type"] = it }
        export_types?.let { attr["export_types"] = it }
        attr["pages"] = pages
        attr["login_duration"] = login_duration
        attr["fetch_risk_duration"] = fetch_risk_duration
        attr["pre_save_duration"] = pre_save_duration
        attr["save_duration"] = save_duration
        attr["payment_duration"] = payment_duration
        attr["export_total_duration"] = export_total_duration
        export_detail_duration?.let { attr["export_detail_duration"] = it }
        attr["is_success"] = is_success
        attr["is_degrade"] = is_degrade
        attr["is_cancelled"] = is_cancelled
        fail_reason?.let { attr["fail_reason"] = it }
        attr["degrade_type"] = degrade_type
        degrade_message?.let { attr["degrade_message"] = it }
        attr["max_canvas_width"] = max_canvas_width
        attr["max_canvas_height"] = max_canvas_height
        attr["max_canvas_size"] = max_canvas_size
        attr["has_product_matting"] = has_product_matting
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("save_export_duration")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * With both arguments null the event carries no attributes, only its module, type and level.
     */
    fun imageFilterRenderFail(filter_id: String?, filter_url: String?) {
        val attr = mutableMapOf<String, Any>()
        filter_id?.let { attr["filter_id"] = it }
        filter_url?.let { attr["filter_url"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_filter_render_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * With a null class_name the event is still sent, with an empty attribute map.
     */
    fun clearBase64ImageUrl(class_name: String?) {
        val attr = mutableMapOf<String, Any>()
        class_name?.let { attr["class_name"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("clear_base64_image_url")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }


    fun gifExportDownloadFilesFail(fail_reason: String?, url: String?) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        url?.let { attr["url"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("gif_export_download_files_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Same keys as imageRenderDrawException but a different log type. is_generate is always
     * present, so both true and false cases are reported.
     */
    fun imageRenderLoadElementException(error_message: String?, is_generate: Boolean) {
        val attr = mutableMapOf<String, Any>()
        error_message?.let { attr["error_message"] = it }
        attr["is_generate"] = is_generate
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_render_load_element_exception")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }
    /**
     * cover_config_json is sent as the given string and is not parsed here.
     */
    fun exportWatermarkDrawFail(fail_reason: String?, cover_config_json: String?) {
        val attr = mutableMapOf<String, Any>()
        fail_reason?.let { attr["fail_reason"] = it }
        cover_config_json?.let { attr["cover_config_json"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("export_watermark_draw_fail")
            .message("-")
            .level("WARN")
            .attributes(attr)
            .onTrackLog()
    }
    /**
     * Current save_import_performance overload, sent to "sls". It carries both template_id and
     * work_id, each only when non-null, and a numeric state instead of the boolean flags used by
     * load_template_duration.
     */
    fun saveImportPerformance(module: String?, state: Int, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, template_id: String?, json_len: Long, work_id: String?, load_font_duration: Long, skip_to_editor_duration: Long) {
        val attr = mutableMapOf<String, Any>()
        module?.let { attr["module"] = it }
        attr["state"] = state
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        template_id?.let { attr["template_id"] = it }
        attr["json_len"] = json_len
        work_id?.let { attr["work_id"] = it }
        attr["load_font_duration"] = load_font_duration
        attr["skip_to_editor_duration"] = skip_to_editor_duration
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("PainterEditor")
            .logType("save_import_performance")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Lacks the font and skip-to-editor durations of the current overload.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun saveImportPerformance(module: String?, state: Int, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, fail_count: Int, template_id: String?, json_len: Long, work_id: String?) {
        val attr = mutableMapOf<String, Any>()
        module?.let { attr["module"] = it }
        attr["state"] = state
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        attr["fail_count"] = fail_count
        template_id?.let { attr["template_id"] = it }
        attr["json_len"] = json_len
        work_id?.let { attr["work_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("PainterEditor")
            .logType("save_import_performance")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Also lacks fail_count.
     */
    @Deprecated(message = "LogDefine deprecated")
    fun saveImportPerformance(module: String?, state: Int, editor_type: String?, fail_reason: String?, load_detail_duration: Long, load_resources_duration: Long, total_duration: Long, resource_count: Int, template_id: String?, json_len: Long, work_id: String?) {
        val attr = mutableMapOf<String, Any>()
        module?.let { attr["module"] = it }
        attr["state"] = state
        editor_type?.let { attr["editor_type"] = it }
        fail_reason?.let { attr["fail_reason"] = it }
        attr["load_detail_duration"] = load_detail_duration
        attr["load_resources_duration"] = load_resources_duration
        attr["total_duration"] = total_duration
        attr["resource_count"] = resource_count
        template_id?.let { attr["template_id"] = it }
        attr["json_len"] = json_len
        work_id?.let { attr["work_id"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("PainterEditor")
            .logType("save_import_performance")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    fun imageRenderDrawException(error_message: String?, is_generate: Boolean) {
        val attr = mutableMapOf<String, Any>()
        error_message?.let { attr["error_message"] = it }
        attr["is_generate"] = is_generate
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("image_render_draw_exception")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * The whole stack trace goes into one attribute, and its length is not limited here.
     */
    fun simplePainterLoaderThreadError(stack_trace: String?) {
        val attr = mutableMapOf<String, Any>()
        stack_trace?.let { attr["stack_trace"] = it }
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module("PainterEditor")
            .logType("simple_painter_loader_thread_error")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }

    /**
     * Shares most key names with saveExportDuration but sends is_degrade and has_product_matting
     * as Int instead of Boolean. It also sends a single Int state in place of is_success and
     * is_cancelled. Anything that reads both log types must not assume one value type per key.
     */
    fun saveExportPerformance(start_time: Long, end_time: Long, total_duration: Long, work_id: String?, template_id: String?, editor_type: String?, export_types: String?, pages: Int, login_duration: Long, fetch_risk_duration: Long, pre_save_duration: Long, save_duration: Long, payment_duration: Long, export_total_duration: Long, export_detail_duration: String?, state: Int, is_degrade: Int, fail_reason: String?, degrade_type: Int, degrade_message: String?, max_canvas_width: Long, max_canvas_height: Long, max_canvas_size: Long, has_product_matting: Int) {
        val attr = mutableMapOf<String, Any>()
        attr["start_time"] = start_time
        attr["end_time"] = end_time
        attr["total_duration"] = total_duration
        work_id?.let { attr["work_id"] = it }
        template_id?.let { attr["template_id"] = it }
        editor_type?.let { attr["editor_type"] = it }
        export_types?.let { attr["export_types"] = it }
        attr["pages"] = pages
        attr["login_duration"] = login_duration
        attr["fetch_risk_duration"] = fetch_risk_duration
        attr["pre_save_duration"] = pre_save_duration
        attr["save_duration"] = save_duration
        attr["payment_duration"] = payment_duration
        attr["export_total_duration"] = export_total_duration
        export_detail_duration?.let { attr["export_detail_duration"] = it }
        attr["state"] = state
        attr["is_degrade"] = is_degrade
        fail_reason?.let { attr["fail_reason"] = it }
        attr["degrade_type"] = degrade_type
        degrade_message?.let { attr["degrade_message"] = it }
        attr["max_canvas_width"] = max_canvas_width
        attr["max_canvas_height"] = max_canvas_height
        attr["max_canvas_size"] = max_canvas_size
        attr["has_product_matting"] = has_product_matting
        // Goes to the "sls" back store, as do the saveImportPerformance overloads; every other
        // method here uses "elk". Changing this string sends the event to a different backend.
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("PainterEditor")
            .logType("save_export_performance")
            .message("-")
            .level("INFO")
            .attributes(attr)
            .onTrackLog()
    }
}
