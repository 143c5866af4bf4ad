/*
 * Packs a canvas tap into a callable that asks the view model to find and select the element at
 * the tapped view coordinates, then reports an analytics click for that element.
 */
package com.ixsatix.video.clip.template.fragment

import analytics.Analytics
import app.common.log.AppLogger as Logger

/**
 * 点击画布且已处于 Video 状态时执行：查找并选中点击位置的素材，并上报素材点击埋点
 */
private class OnClickPainterAction(
    private val fragment: GraphicAdaptFragment,
    private val viewX: Float,
    private val viewY: Float,
    private val selectionGoPlain: Boolean,
) : () -> Unit {
    /**
     * When findAndSelectElementAt returns null, nothing is reported.
     */
    override fun invoke() {
        Logger.info("GraphicStateMachine-StateMachine", "[onClickPainter] detect reach state Video, do findAndSelectElementAt")

        // 寻找对应位置的素材，并顺便执行选中
        fragment.viewModel.findAndSelectElementAt(
            viewX, viewY,
            selectionGoPlain
        )?.let { element ->
            // 素材选择埋点
            Analytics.videoMaterialClick(
                bizType = fragment.viewModel.businessMode,
                element = element,
                enable = true
            )
        }
    }
}
