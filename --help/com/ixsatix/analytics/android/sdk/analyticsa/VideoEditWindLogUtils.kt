package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Same pattern as PhotoEditWindLogUtils, with module "VideoEdit": one stateless method per event,
 * nullable strings omitted when null, numbers written always, and every record sent to "elk".
 */
object VideoEditWindLogUtils {
     /**
             * 识别失败
             * @param fail_reason 识别失败原因
            * @param duration_ms 音频时长，单位是毫秒
            * @param audio_duration_ms 选择的音乐时长，单位是毫秒
            * @param audio_url 【仅在加入到编辑器之后】生效 音频url
    */
    
    fun recognizeFailed(fail_reason:String?,duration_ms:Long,audio_duration_ms:Long,audio_url:String?){
            val attributes= mutableMapOf<String,Any>()
            fail_reason?.let { it->
                attributes["fail_reason"]=it
            }
            // Both lengths are always written, even when 0.
            attributes["duration_ms"]=duration_ms
            attributes["audio_duration_ms"]=audio_duration_ms
            // When null, as the doc above allows before the audio is in the editor, the key is
            // left out.
            audio_url?.let { it->
                attributes["audio_url"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("VideoEdit")
                .logType("recognize_failed")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * videoSmartErase
             * @param code 错误码
            * @param message 错误信息
            * @param stage 阶段：pre process、ai、post process
            * @param videoId 视频id
            * @param consumeTime 消耗时间
    */
    
    fun smartEraseFailed(code:Int,message:String?,stage:String?,videoId:String?,consumeTime:Long){
            val attributes= mutableMapOf<String,Any>()
            // code is always written, 0 included; this event logs at ERROR.
            attributes["code"]=code
            message?.let { it->
                attributes["message"]=it
            }
            stage?.let { it->
                attributes["stage"]=it
            }
            videoId?.let { it->
                attributes["videoId"]=it
            }
            // Written as passed, with no unit in the key.
            attributes["consumeTime"]=consumeTime
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("VideoEdit")
                .logType("smart_erase_failed")
                .message("-")
                .level("ERROR")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 通过ffmpeg 裁剪出来的fil文件
             * @param path 本地视频地址（fil）
            * @param url 远端视频地址（fil）
    */
    
    fun videoFilterFil(path:String?,url:String?){
            val attributes= mutableMapOf<String,Any>()
            path?.let { it->
                attributes["path"]=it
            }
            url?.let { it->
                attributes["url"]=it
            }
            // This logType mixes snake_case and camelCase; records are found only by this exact
            // string.
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("VideoEdit")
                .logType("video_filterFil")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             * 视频加载失败
             * @param type 错误类型
            * @param message 错误信息
    */
    
    fun videoLoadFailed(type:String?,message:String?){
            val attributes= mutableMapOf<String,Any>()
            type?.let { it->
                attributes["type"]=it
            }
            message?.let { it->
                attributes["message"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("VideoEdit")
                .logType("video_load_failed")
                .message("-")
                .level("INFO")
                .attributes(attributes)
                .onTrackLog()
    }

    /**
             *  videoResourceRenderError
             * @param error 局部异常
            * @param elementName 元素名称
    */
    
    fun videoRenderElementBitmap(error:String?,elementName:String?){
            // Records are filed under the logType string below, whatever the method or doc title
            // says.
            val attributes= mutableMapOf<String,Any>()
            error?.let { it->
                attributes["error"]=it
            }
            elementName?.let { it->
                attributes["elementName"]=it
            }
            GdLogDataWrapper.newWrapper()
                .setBackStore("elk")
                .module("VideoEdit")
                .logType("video_render_element_bitmap")
                .message("-")
                .level("WARN")
                .attributes(attributes)
                .onTrackLog()
    }

}
