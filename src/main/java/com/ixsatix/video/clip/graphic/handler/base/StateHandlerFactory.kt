/*
 * Process-wide registry that maps each graphic state value to the handler responsible for it.
 * initHandlers must run before lookups return anything. It empties the map, builds one handler per
 * state for the given state machine, and stores each one through registerHandler. registerHandler
 * checks the key against the handler's own stateId and, for on handlers, against their related
 * states. getHandler and findHandler are plain map reads, and clear empties the map again.
 */
package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.graphic.GraphicState
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.sticker.StickerMenuInHandler
import com.ixsatix.video.clip.graphic.handler.sticker.StickerMenuOnHandler
import com.ixsatix.video.clip.graphic.handler.sticker.StickerMenuOutHandler
import com.ixsatix.video.clip.graphic.handler.text.TextEditInHandler
import com.ixsatix.video.clip.graphic.handler.text.TextEditOnHandler
import com.ixsatix.video.clip.graphic.handler.text.TextEditOutHandler
import com.ixsatix.video.clip.graphic.handler.text.TextMenuInHandler
import com.ixsatix.video.clip.graphic.handler.text.TextMenuOnHandler
import com.ixsatix.video.clip.graphic.handler.text.TextMenuOutHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkEditInHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkEditOnHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkEditOutHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkMenuInHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkMenuOnHandler
import com.ixsatix.video.clip.graphic.handler.watermark.WatermarkMenuOutHandler

/**
 * The private constructor leaves the companion's instance as the only way to reach a factory.
 */
class StateHandlerFactory private constructor() {
    /**
     * Keyed by the exact state value and created on first use.
     */
    private val handlerContainers: HashMap<Long, GraphicStateHandler> by lazy {
        HashMap<Long, GraphicStateHandler>()
    }

    /**
     * 清除所有handler
     */
    fun clear() {
        handlerContainers.clear()
    }

    /**
     * 根据传入state获取对应的处理Handler
     */
    fun getHandler(state: Long): GraphicStateHandler? {
        // Same lookup as findHandler. It returns null for any state not registered by the latest
        // initHandlers, and for every state after clear.
        return findHandler(state)
    }

    /**
     * 根据传入state获取对应的处理Handler
     */
    fun findHandler(state: Long): GraphicStateHandler? {
        return handlerContainers[state]
    }

    /**
     * 初始化所有处理Handler
     */
    fun initHandlers(stateMachine: GraphicStateMachine) {
        // Clearing first drops handlers bound to an earlier state machine, so a repeated call
        // rebinds every entry to the new one.
        clear()

        registerHandler(Long.MAX_VALUE, FirstStateHandler(stateMachine))
        registerHandler(0L, IdleStateHandler(stateMachine))

        // Each group of three keys shares one value of state shr 3, which registerHandler and
        // acceptFromState compare. For example, 41, 42 and 43 all give 5, while their low three
        // bits run 1, 2, 3 in the order In, On, Out.
        registerHandler(41L, StickerMenuInHandler(stateMachine))
        registerHandler(42L, StickerMenuOnHandler(stateMachine))
        registerHandler(43L, StickerMenuOutHandler(stateMachine))

        // The text keys form two groups: 9 to 11 give shr 3 = 1, and 17 to 19 give 2.
        registerHandler(9L, TextMenuInHandler(stateMachine))
        registerHandler(10L, TextMenuOnHandler(stateMachine))
        registerHandler(11L, TextMenuOutHandler(stateMachine))
        registerHandler(17L, TextEditInHandler(stateMachine))
        registerHandler(18L, TextEditOnHandler(stateMachine))
        registerHandler(19L, TextEditOutHandler(stateMachine))

        // The watermark keys form two groups: 25 to 27 give 3, and 33 to 35 give 4.
        registerHandler(25L, WatermarkMenuInHandler(stateMachine))
        registerHandler(26L, WatermarkMenuOnHandler(stateMachine))
        registerHandler(27L, WatermarkMenuOutHandler(stateMachine))
        registerHandler(33L, WatermarkEditInHandler(stateMachine))
        registerHandler(34L, WatermarkEditOnHandler(stateMachine))
        registerHandler(35L, WatermarkEditOutHandler(stateMachine))
    }

    /**
     * 注册Handler
     */
    private fun registerHandler(state: Long, handler: GraphicStateHandler) {
        // A mismatch between key and stateId is reported through failIfDebug. This method's own
        // code still goes on to store the handler under the key.
        if (state != handler.stateId) {
            failIfDebug("the target state you defined in Factory should be equal to " +
                        "[stateId], target->${GraphicState.stateName(state)}, " +
                        "in->${GraphicState.stateName(handler.stateId)}"
            )
        }
        // On handlers also carry imageState and videoState. Each non-null one must share state shr
        // 3 with the key. For key 10, which gives 1, values 9 or 11 pass while 17 (giving 2) is
        // reported. A null value skips its check.
        if (handler is GraphicStateOnHandler) {
            val flag = state shr 3
            handler.imageState?.let {
                if (flag != it shr 3) {
                    failIfDebug("the target state you defined in Factory should be consist with " +
                                "the target IN state, target->${GraphicState.stateName(state)}, " +
                                "in->${GraphicState.stateName(it)}"
                    )
                }
            }
            handler.videoState?.let {
                if (flag != it shr 3) {
                    failIfDebug("the target state you defined in Factory should be consist with " +
                                "the target OUT state, target->${GraphicState.stateName(state)}, " +
                                "in->${GraphicState.stateName(it)}"
                    )
                }
            }
        }
        // The map put replaces any handler already stored under this state.
        handlerContainers[state] = handler
    }

    companion object {
        /**
         * instance reads the single factory held by Holder, so every caller shares one map.
         */
        val instance: StateHandlerFactory = Holder.factory
    }

    private object Holder {
        val factory = StateHandlerFactory()
    }
}
