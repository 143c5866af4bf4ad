package com.ixsatix.module.ttx.photomosaic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.mosaic.Box
import com.ixsatix.mosaic.DetectType
import com.ixsatix.mosaic.MosaicJni
import coroutine.ContinuationResumer

object MosaicAiRecognizeJni {

    /**
     * 目标 key 列表：
     * otherPortraits：其他人像
     * talkingName：对话框名称
     * privacyText：隐私文本
     */
    private val targetKeys = hashSetOf("otherPortraits", "talkingName", "privacyText")

    /**
     * 从检测结果中收集需要马赛克的矩形框。
     */
    private fun Map<String, List<Box>>.extractRects(): List<RectF> {
        val rects = mutableListOf<RectF>()
        for ((key, boxes) in this) {
            // Keys outside targetKeys are dropped, even when boxes were detected for them.
            if (key.isTargetKey()) {
                for (box in boxes) {
                    rects += box.rect
                }
            }
        }
        return rects
    }

    private fun String.isTargetKey(): Boolean = this in targetKeys

    /**
     * 执行 AI 识别（回调方式）。
     */
    fun doRecognize(
        context: Context,
        bitmap: Bitmap,
        screenWidth: Float,
        screenHeight: Float,
        callback: RecognizeCallback
    ) {
        // Release and onFinish sit in finally, so onFinish fires even if init or detect throws;
        // the exception itself is not caught here.
        ContinuationResumer.launch {
            try {
                MosaicJni.init(context)

                // Screen sizes are truncated, e.g. 1079.9 becomes 1079.
                val chat = MosaicJni.detect(
                    bitmap,
                    screenWidth.toInt(),
                    screenHeight.toInt(),
                    DetectType.CHAT
                ).extractRects()
                // Chat boxes are reported before the privacy pass runs; onResult later repeats
                // them.
                if (chat.isNotEmpty()) callback.onChatDetected(chat)

                val privacy = MosaicJni.detect(
                    bitmap,
                    screenWidth.toInt(),
                    screenHeight.toInt(),
                    DetectType.PRIVACY_TEXT
                ).extractRects()

                val allRects = mutableListOf<RectF>().apply {
                    addAll(chat)
                    addAll(privacy)
                }
                // onResult is skipped when nothing was found, but onFinish still follows.
                if (allRects.isNotEmpty()) callback.onTotalDetected(allRects)
            } finally {
                MosaicJni.release()
                callback.onComplete()
            }
        }
    }
}
