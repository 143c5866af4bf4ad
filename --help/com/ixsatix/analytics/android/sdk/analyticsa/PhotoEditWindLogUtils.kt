package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Stateless holder with one method per PhotoEdit log event. Each call builds its own attribute map
 * and wrapper, so concurrent calls share nothing here. The key, logType, module and back store
 * strings are what records are stored and searched by. Change them only together with whatever
 * reads them, even where a key differs from its parameter name or spelling.
 */
object PhotoEditWindLogUtils {
     /**
             * 自动抠图失败
             * @param error 失败原因
            * @param from 失败来源
            * @param record 自带埋点说明
    */
    
    fun autoMattingImageError(error:String?,from:String?,record:String?){
            // Values are typed Any, not Any?, so null can never be stored. Each nullable argument
            // is added only when non-null, so a missing value shows up as an absent key, not as a
            // null value. An empty string is not null and is still recorded.
            val attributes= mutableMapOf<String,Any>()
            error?.let { it->
                attributes["error"]=it
            }
            from?.let { it->
                attributes["from"]=it
            }
            record?.let { it->
                attributes["record"]=it
            }
            // message is always "-"; everything specific to the event travels in attributes.
            // onTrackLog ends the chain, so every setter has to stay ahead of it.
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("auto_matting_image_error")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 自动抠图耗时
             * @param time 自动抠图耗时
            * @param from 耗时来源
            * @param record 自带埋点说明
    */
    
    fun autoMattingImageSpendTime(time:String?,from:String?,record:String?){
            // time arrives as a string, so it is recorded as text in whatever unit and format the
            // caller chose, not as a number.
            val attributes= mutableMapOf<String,Any>()
            time?.let { it->
                attributes["time"]=it
            }
            from?.let { it->
                attributes["from"]=it
            }
            record?.let { it->
                attributes["record"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("auto_matting_image_spend_time")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * damfs 更新作品信息
             * @param is_success 是否成功
            * @param work_id 作品id
            * @param old_content_hash 老的 content_hash
            * @param new_content_hash 新的 content_hash
    */
    
    fun damfsUpdateWorksInfo(is_success:Boolean,work_id:String?,old_content_hash:String?,new_content_hash:String?){
            val attributes= mutableMapOf<String,Any>()
            // Booleans are always written, so false is an explicit value and every record of this
            // type has is_success.
            attributes["is_success"]=is_success
            work_id?.let { it->
                attributes["work_id"]=it
            }
            old_content_hash?.let { it->
                attributes["old_content_hash"]=it
            }
            new_content_hash?.let { it->
                attributes["new_content_hash"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_update_works_info")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  upload_task_message
             * @param work_id 作品ID
            * @param template_id 模板ID
            * @param cur_local_work_id 当前本地work_id
            * @param cur_is_finish 当前是否完成
            * @param cur_is_reupload 当前是否重传
            * @param cur_is_uploading 当前是否正在上传
            * @param cur_is_auto_save 当前是否自动保存
            * @param new_local_work_id 新的本地workId
            * @param new_is_reupload 新的是否重传
            * @param new_is_auto_save 新的是否自动保存
    */
    
    fun damfsUploadTaskMessage(work_id:String?,template_id:String?,cur_local_work_id:String?,cur_is_finish:Boolean,cur_is_reupload:Boolean,cur_is_uploading:Boolean,cur_is_auto_save:Boolean,new_local_work_id:String?,new_is_reupload:Boolean,new_is_auto_save:Boolean){
            val attributes= mutableMapOf<String,Any>()
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            cur_local_work_id?.let { it->
                attributes["cur_local_work_id"]=it
            }
            // The four cur_ flags and the two new_ flags are always present, even when the local
            // work ids beside them are null and left out.
            attributes["cur_is_finish"]=cur_is_finish
            attributes["cur_is_reupload"]=cur_is_reupload
            attributes["cur_is_uploading"]=cur_is_uploading
            attributes["cur_is_auto_save"]=cur_is_auto_save
            new_local_work_id?.let { it->
                attributes["new_local_work_id"]=it
            }
            attributes["new_is_reupload"]=new_is_reupload
            attributes["new_is_auto_save"]=new_is_auto_save
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_upload_task_message")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  取消点击重试上传
             * @param work_id 作品id
            * @param cancel_reason 取消原因
    */
    
    fun damfsWorkRecordUploadCancel(work_id:String?,cancel_reason:String?){
            val attributes= mutableMapOf<String,Any>()
            work_id?.let { it->
                attributes["work_id"]=it
            }
            cancel_reason?.let { it->
                attributes["cancel_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_work_record_upload_cancel")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * damfs 作品记录上传时间
             * @param is_success 是否成功
            * @param editor_type 编辑器类型
            * @param work_type 作品类型
            * @param is_create 是否是创建
            * @param work_id 作品id
            * @param template_id 模板id
            * @param is_click_save 是否点击保存
            * @param is_reupload 是否重新上传
            * @param generate_image_urls_duration 上传资源耗时
            * @param upload_content_duration 上传 content 耗时
            * @param durationSeconds 总的耗时秒
            * @param duration_more_than_5s 是否耗时超过5s
            * @param metadata_json_len 未压缩的 metadata json 大小，单位字节
            * @param fail_reason 文件上传失败原因
            *
            *  LogDefine deprecated
    */
    @Deprecated("LogDefine deprecated",level=DeprecationLevel.WARNING)
    fun damfsWorkRecordUploadTime(is_success:Boolean,editor_type:String?,work_type:String?,is_create:Boolean,work_id:String?,template_id:String?,is_click_save:Boolean,is_reupload:Boolean,generate_image_urls_duration:Double,upload_content_duration:Double,durationSeconds:Double,duration_more_than_5s:Boolean,metadata_json_len:Int,fail_reason:String?){
            // This overload takes Double durations and writes the total as durationSeconds. The
            // Long overloads below write duration_ms under the same logType, so one log stream
            // carries both key sets. Both overloads take 14 parameters; Kotlin picks this one only
            // for Double arguments, while Long arguments and whole-number literals go to the Long
            // overload.
            val attributes= mutableMapOf<String,Any>()
            attributes["is_success"]=is_success
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_type?.let { it->
                attributes["work_type"]=it
            }
            attributes["is_create"]=is_create
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            attributes["is_click_save"]=is_click_save
            attributes["is_reupload"]=is_reupload
            // The same two phase keys are Double here but Long in the overloads below, so readers
            // of this logType see both number types under one key.
            attributes["generate_image_urls_duration"]=generate_image_urls_duration
            attributes["upload_content_duration"]=upload_content_duration
            // Seconds here versus milliseconds under duration_ms elsewhere: 1.5 here matches 1500
            // there.
            attributes["durationSeconds"]=durationSeconds
            // Taken as passed and not derived from durationSeconds, so 6.2 with false is recorded
            // unchanged.
            attributes["duration_more_than_5s"]=duration_more_than_5s
            // Always written, 0 included.
            attributes["metadata_json_len"]=metadata_json_len
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_work_record_upload_time")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * damfs 作品记录版本冲突
             * @param is_org 是否是原创
            * @param work_id 作品ID
            * @param template_id 模板ID
            * @param content_hash 内容hash
    */
    
    fun damfsWorkRecordVersionConflict(is_org:Boolean,work_id:String?,template_id:String?,content_hash:String?){
            val attributes= mutableMapOf<String,Any>()
            // Always written, so a false is explicit rather than missing.
            attributes["is_org"]=is_org
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            content_hash?.let { it->
                attributes["content_hash"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_work_record_version_conflict")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 获取本地草稿失败
             * @param message 失败信息
    */
    
    fun getLocalDraftError(message:String?){
            val attributes= mutableMapOf<String,Any>()
            message?.let { it->
                attributes["message"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("get_local_draft_error")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 获取anywhere draw info失败
             * @param imagePath 创建painter的imagePath
            * @param isExist imagePath文件是否存在
    */
    
    fun imageCreatePainterInfoError(imagePath:String?,isExist:Boolean){
            val attributes= mutableMapOf<String,Any>()
            imagePath?.let { it->
                attributes["imagePath"]=it
            }
            // isExist is recorded even when imagePath is null, so a record can report a missing
            // file without naming it.
            attributes["isExist"]=isExist
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("image_create_painter_info_error")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  编辑器加载作品失败
             * @param error_msg 失败原因
            * @param is_from_local_draft 是否从本地加载
            * @param work_id 作品id
            * @param material_id wegg素材id
    */
    
    fun imageEditorLoadException(error_msg:String?,is_from_local_draft:Boolean,work_id:String?,material_id:String?){
            val attributes= mutableMapOf<String,Any>()
            error_msg?.let { it->
                attributes["error_msg"]=it
            }
            attributes["is_from_local_draft"]=is_from_local_draft
            work_id?.let { it->
                attributes["work_id"]=it
            }
            material_id?.let { it->
                attributes["material_id"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("image_editor_load_exception")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * image editor load painterinfos empty
             * @param template_id 模板id
            * @param work_id 作品id
    */
    
    fun imageEditorLoadPainterinfosEmpty(template_id:String?,work_id:String?){
            val attributes= mutableMapOf<String,Any>()
            template_id?.let { it->
                attributes["template_id"]=it
            }
            work_id?.let { it->
                attributes["work_id"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("image_editor_load_painterinfos_empty")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 图片导出无储存权限
             * @param editor_type 编辑器类型
            * @param work_id 作品id
            * @param template_id 模板id
    */
    
    fun imageExportNoStoragePermission(editor_type:String?,work_id:String?,template_id:String?){
            val attributes= mutableMapOf<String,Any>()
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("image_export_no_storage_permission")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 根据 draft 文件创建失败
             * @param error_msg 失败原因
            * @param work_id 作品id
    */
    
    fun imageLocalDraftFromJsonError(error_msg:String?,work_id:String?){
            val attributes= mutableMapOf<String,Any>()
            error_msg?.let { it->
                attributes["error_msg"]=it
            }
            work_id?.let { it->
                attributes["work_id"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("image_local_draft_from_json_error")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 素材中包含不全的 url
             * @param material_id 素材id
            * @param incomplete_urls 不完整的url
    */
    
    fun materialContainsIncompleteUrl(material_id:String?,incomplete_urls:String?){
            val attributes= mutableMapOf<String,Any>()
            material_id?.let { it->
                attributes["material_id"]=it
            }
            incomplete_urls?.let { it->
                attributes["incomplete_urls"]=it
            }
            // ERROR level, as for the matching work event; most events in this object log at INFO.
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("material_contains_incomplete_url")
                .message("-")
                .level("ERROR")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 打开老的编辑器原因
             * @param old_editor_resaon 原因
    */
    
    fun openOldEditorInfo(old_editor_resaon:String?){
            val attributes= mutableMapOf<String,Any>()
            // The key is the parameter name letter for letter; stored records and queries depend
            // on this exact spelling.
            old_editor_resaon?.let { it->
                attributes["old_editor_resaon"]=it
            }
            // This event and webEditorSupport go to "sls". Every other event in this object goes
            // to "elk", so these two are stored apart from the rest.
            GdLogDataWrapper.newWrapper()
                .setBackStore("sls")
                .module("PhotoEdit")
                .logType("open_old_editor_info")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  parseContentToElementError
             * @param material_id 素材ID
            * @param fail_reason 失败原因
    */
    
    fun parseContentToElementError(material_id:String?,fail_reason:String?){
            val attributes= mutableMapOf<String,Any>()
            material_id?.let { it->
                attributes["material_id"]=it
            }
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("parse_content_to_element_error")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 将 content 转成 TemplateModel 失败
             * @param work_id 作品id
            * @param template_id 模板id
            * @param fail_reason 失败原因
    */
    
    fun parseTemplateContentToModelError(work_id:String?,template_id:String?,fail_reason:String?){
            val attributes= mutableMapOf<String,Any>()
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("parse_template_content_to_model_error")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 个人版本迁移异常   @param error_message 异常信息
    */
    
    fun personalMigrateException(error_message:String?){
            val attributes= mutableMapOf<String,Any>()
            error_message?.let { it->
                attributes["error_message"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("personal_migrate_exception")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  进行异常  @param editor_type 编辑器类型
            * @param error_type 错误code类型
            * @param error_code 错误code
            * @param error_msg 错误消息
            * @param work_id 作品id
            * @param template_id 模板id
            * @param ids 作品id，模板id，素材id
    */
    
    fun productionProcessError(editor_type:String?,error_type:String?,error_code:Int,error_msg:String?,work_id:String?,template_id:String?,ids:String?){
            val attributes= mutableMapOf<String,Any>()
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            error_type?.let { it->
                attributes["error_type"]=it
            }
            // error_code is always written, so 0 is stored as a value and is never absent.
            attributes["error_code"]=error_code
            error_msg?.let { it->
                attributes["error_msg"]=it
            }
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            ids?.let { it->
                attributes["ids"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("production_process_error")
                .message("-")
                .level("ERROR")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 记录 work 的 content 类型，是 v4 还是新的
             * @param work_id 作品id
            * @param from 来自哪个模块
            * @param stack_trace 堆栈
    */
    
    fun recordWorkContentType(work_id:String?,from:String?,stack_trace:String?){
            val attributes= mutableMapOf<String,Any>()
            work_id?.let { it->
                attributes["work_id"]=it
            }
            from?.let { it->
                attributes["from"]=it
            }
            stack_trace?.let { it->
                attributes["stack_trace"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("record_work_content_type")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * reuploadMetadataException
             * @param failReason 失败原因
            * @param stackTrace 栈信息
            * @param className 报错类名
    */
    
    fun reuploadMetadataException(failReason:String?,stackTrace:String?,className:String?){
            // These keys are camelCase, unlike the snake_case keys of similar events here. Queries
            // across events must use each event's own spelling.
            val attributes= mutableMapOf<String,Any>()
            failReason?.let { it->
                attributes["failReason"]=it
            }
            stackTrace?.let { it->
                attributes["stackTrace"]=it
            }
            className?.let { it->
                attributes["className"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("reupload_metadata_exception")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 本地草稿保存时发生异常
             * @param method 调用方法
            * @param message 异常信息
            * @param editor_type 编辑器类型
    */
    
    fun saveLocalDraftError(method:String?,message:String?,editor_type:String?){
            val attributes= mutableMapOf<String,Any>()
            method?.let { it->
                attributes["method"]=it
            }
            message?.let { it->
                attributes["message"]=it
            }
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("save_local_draft_error")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * sqlite 锁住了   @param error_message 异常信息
            * @param stack_trace 栈信息
    */
    
    fun sqliteLockedException(error_message:String?,stack_trace:String?){
            val attributes= mutableMapOf<String,Any>()
            error_message?.let { it->
                attributes["error_message"]=it
            }
            stack_trace?.let { it->
                attributes["stack_trace"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("sqlite_locked_exception")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 上传作品信息错误   @param error_msg 错误信息
    */
    
    fun uploadWorksTimeLogError(error_msg:String?){
            val attributes= mutableMapOf<String,Any>()
            error_msg?.let { it->
                attributes["error_msg"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("upload_works_time_log_error")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * web 编辑器是否支持该模板
             * @param reason 原因
    */
    
    fun webEditorSupport(reason:String?){
            val attributes= mutableMapOf<String,Any>()
            reason?.let { it->
                attributes["reason"]=it
            }
            // Goes to "sls", like openOldEditorInfo, not to "elk".
            GdLogDataWrapper.newWrapper()
                .setBackStore("sls")
                .module("PhotoEdit")
                .logType("web_editor_support")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 作品中包含不全的 url
             * @param editor_type 编辑器类型
            * @param work_id 作品id
            * @param count url 数量
            * @param incomplete_urls 不完整的url
    */
    
    fun workContainsIncompleteUrl(editor_type:String?,work_id:String?,count:Int,incomplete_urls:String?){
            val attributes= mutableMapOf<String,Any>()
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_id?.let { it->
                attributes["work_id"]=it
            }
            // count is passed separately and not computed from incomplete_urls, so the two are
            // never checked against each other.
            attributes["count"]=count
            incomplete_urls?.let { it->
                attributes["incomplete_urls"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("work_contains_incomplete_url")
                .message("-")
                .level("ERROR")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 作品记录上传保存缓存失败
             * @param editor_type 编辑器类型
            * @param work_type 作品类型
            * @param is_create 是否是创建
            * @param work_id 作品id
            * @param template_id 模板id
            * @param is_click_save 是否点击保存
            * @param fail_reason 文件上传失败原因
    */
    
    fun workRecordUploadSaveCacheFail(editor_type:String?,work_type:String?,is_create:Boolean,work_id:String?,template_id:String?,is_click_save:Boolean,fail_reason:String?){
            val attributes= mutableMapOf<String,Any>()
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_type?.let { it->
                attributes["work_type"]=it
            }
            attributes["is_create"]=is_create
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            attributes["is_click_save"]=is_click_save
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("work_record_upload_save_cache_fail")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 作品记录上传时间
             * @param is_success 是否成功
            * @param editor_type 编辑器类型
            * @param work_type 作品类型
            * @param is_create 是否是创建
            * @param work_id 作品id
            * @param template_id 模板id
            * @param is_click_save 是否点击保存
            * @param is_reupload 是否重新上传
            * @param generate_image_urls_duration 上传资源耗时
            * @param upload_resources_duration 上传记录耗时
            * @param upload_previews_duration 上传previews耗时
            * @param upload_content_duration 上传 content 耗时
            * @param durationSeconds 总的耗时秒
            * @param duration_more_than_5s 是否耗时超过5s
            * @param fail_reason 文件上传失败原因
    */
    
    fun workRecordUploadTime(is_success:Boolean,editor_type:String?,work_type:String?,is_create:Boolean,work_id:String?,template_id:String?,is_click_save:Boolean,is_reupload:Boolean,generate_image_urls_duration:Double,upload_resources_duration:Double,upload_previews_duration:Double,upload_content_duration:Double,durationSeconds:Double,duration_more_than_5s:Boolean,fail_reason:String?){
            // Own logType with Double durations. The total goes under durationSeconds, as in the
            // deprecated damfs overload, not under duration_ms.
            val attributes= mutableMapOf<String,Any>()
            attributes["is_success"]=is_success
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_type?.let { it->
                attributes["work_type"]=it
            }
            attributes["is_create"]=is_create
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            attributes["is_click_save"]=is_click_save
            attributes["is_reupload"]=is_reupload
            attributes["generate_image_urls_duration"]=generate_image_urls_duration
            attributes["upload_resources_duration"]=upload_resources_duration
            attributes["upload_previews_duration"]=upload_previews_duration
            attributes["upload_content_duration"]=upload_content_duration
            // Seconds as a Double: 2.3 means 2300 ms.
            attributes["durationSeconds"]=durationSeconds
            // Taken from the caller, not derived from durationSeconds.
            attributes["duration_more_than_5s"]=duration_more_than_5s
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("work_record_upload_time")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * worksCacheException
             * @param error_message 提示
            * @param stack_trace 堆栈
    */
    
    fun worksCacheException(error_message:String?,stack_trace:String?){
            val attributes= mutableMapOf<String,Any>()
            error_message?.let { it->
                attributes["error_message"]=it
            }
            stack_trace?.let { it->
                attributes["stack_trace"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("works_cache_exception")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * damfs 作品记录上传时间（仅用于upload imagecachetask）
             * @param is_success 是否成功
            * @param editor_type 编辑器类型
            * @param work_type 作品类型
            * @param is_create 是否是创建
            * @param work_id 作品id
            * @param template_id 模板id
            * @param is_click_save 是否点击保存
            * @param is_reupload 是否重新创作保存
            * @param generate_image_urls_duration 上传资源耗时
            * @param upload_content_duration 上传 content 耗时
            * @param durationMs 总的耗时，单位毫秒
            * @param duration_more_than_5s 是否耗时超过5s
            * @param metadata_json_len 未压缩的 metadata json 大小，单位字节
            * @param fail_reason 文件上传失败原因
            *
    */
    
    fun damfsWorkRecordUploadTime(is_success:Boolean,editor_type:String?,work_type:String?,
    is_create:Boolean,
    work_id:String?,
    template_id:String?,
    is_click_save:Boolean,
    is_reupload:Boolean,
    generate_image_urls_duration:Long,
    upload_content_duration:Long,
    durationMs:Long,
    duration_more_than_5s:Boolean,
    metadata_json_len:Int,
    fail_reason:String?){
            // Long overload under the same logType as the deprecated one, with the same keys
            // except that the total goes under duration_ms instead of durationSeconds. It wins
            // over the Double overload for Long arguments and integer literals.
            val attributes= mutableMapOf<String,Any>()
            attributes["is_success"]=is_success
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_type?.let { it->
                attributes["work_type"]=it
            }
            attributes["is_create"]=is_create
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            attributes["is_click_save"]=is_click_save
            attributes["is_reupload"]=is_reupload
            attributes["generate_image_urls_duration"]=generate_image_urls_duration
            attributes["upload_content_duration"]=upload_content_duration
            // The key is duration_ms while the parameter is durationMs. A 2.3 s upload is passed
            // as 2300.
            attributes["duration_ms"]=durationMs
            // Passed in and not compared with durationMs, so 6000 with false is stored as given.
            attributes["duration_more_than_5s"]=duration_more_than_5s
            attributes["metadata_json_len"]=metadata_json_len
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_work_record_upload_time")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * damfs 作品记录上传时间（用于 upload metadata task）
             * @param is_success 是否成功
             * 注意：is_success == true 且 is_waiting_upload_raw_data == true 才说明整个作品上传成功
            * @param is_waiting_upload_raw_data 是否等待 故事板数据上传完成
            * @param editor_type 编辑器类型
            * @param work_type 作品类型
            * @param is_create 是否是创建
            * @param work_id 作品id
            * @param template_id 模板id
            * @param is_click_save 是否点击保存
            * @param is_reupload 是否重新上传
            * @param generate_image_urls_duration 上传资源耗时
            * @param upload_content_duration 上传 content 耗时
            * @param upload_raw_data_duration 上传 raw data 耗时
            * @param durationMs 总的耗时，单位毫秒
            * @param duration_more_than_5s 是否耗时超过5s
            * @param metadata_json_len 未压缩的 metadata json 大小，单位字节
            * @param fail_reason 文件上传失败原因
            * @param ext 其他内容
            *
    */
    
    fun damfsWorkRecordUploadTime(is_success:Boolean,
    is_waiting_upload_raw_data:Boolean,
    editor_type:String?,
    work_type:String?,
    is_create:Boolean,
    work_id:String?,
    template_id:String?,
    is_click_save:Boolean,
    is_reupload:Boolean,
    generate_image_urls_duration:Long,
    upload_content_duration:Long,
    upload_raw_data_duration:Long,
    durationMs:Long,
    duration_more_than_5s:Boolean,
    metadata_json_len:Int,
    fail_reason:String?,
    ext:String?){
            // With 17 parameters this overload never competes with the 14-parameter ones. Only it
            // writes is_waiting_upload_raw_data, upload_raw_data_duration and ext, so records of
            // this logType from the other overloads lack those keys.
            val attributes= mutableMapOf<String,Any>()
            attributes["is_success"]=is_success
            // Written unconditionally next to is_success, so both flags are present in every
            // record from this overload.
            attributes["is_waiting_upload_raw_data"]=is_waiting_upload_raw_data
            editor_type?.let { it->
                attributes["editor_type"]=it
            }
            work_type?.let { it->
                attributes["work_type"]=it
            }
            attributes["is_create"]=is_create
            work_id?.let { it->
                attributes["work_id"]=it
            }
            template_id?.let { it->
                attributes["template_id"]=it
            }
            attributes["is_click_save"]=is_click_save
            attributes["is_reupload"]=is_reupload
            attributes["generate_image_urls_duration"]=generate_image_urls_duration
            attributes["upload_content_duration"]=upload_content_duration
            // Long, like the other durations in this overload; 0 is written, not omitted.
            attributes["upload_raw_data_duration"]=upload_raw_data_duration
            attributes["duration_ms"]=durationMs
            attributes["duration_more_than_5s"]=duration_more_than_5s
            attributes["metadata_json_len"]=metadata_json_len
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            // Free text, left out when null; nothing here parses or checks its content.
            ext?.let { it->
                attributes["ext"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("PhotoEdit")
                .logType("damfs_work_record_upload_time")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

}
