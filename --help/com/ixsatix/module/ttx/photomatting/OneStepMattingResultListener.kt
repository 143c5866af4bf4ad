package com.ixsatix.module.ttx.photomatting

import android.content.Intent
import matting.MattingService

/**
 * 单步拠图
 */
internal class OneStepMattingResultListener(private val callback: (String?, Long, String?, Int) -> Unit) :
    MattingService.MattingResultListener {
    override fun onResult(intent: Intent) {
        callback(
            intent.getStringExtra("matting_img_path"),
            intent.getLongExtra("matting_task_id", 0L),
            intent.getStringExtra("matting_origin_url"),
            intent.getIntExtra("matting_status", 0)
        )
    }
}
