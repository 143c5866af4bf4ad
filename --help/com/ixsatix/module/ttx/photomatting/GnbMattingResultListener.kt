package com.ixsatix.module.ttx.photomatting

import android.content.Intent
import matting.MattingService

/**
 * 平面融合打开抠图页的结果监听
 */
internal class GnbMattingResultListener(private val callback: (String?, Long, String?) -> Unit) :
    MattingService.MattingResultListener {
    override fun onResult(intent: Intent) {
        callback(
            intent.getStringExtra("matting_img_path"),
            intent.getLongExtra("matting_task_id", 0L),
            intent.getStringExtra("matting_origin_url")
        )
    }
}
