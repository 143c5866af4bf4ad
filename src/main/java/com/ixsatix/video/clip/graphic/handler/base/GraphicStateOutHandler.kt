/*
 * Base for handlers that leave a graphic editing state. It first checks that the incoming state
 * fits this handler. It then points the edit view model's current element at the video element
 * matching the selection and calls hideElementInGraphic. In simple business mode it runs the
 * template fragment's exit setup and mode change; otherwise it reshows the bounder for that
 * element. Subclasses inherit the whole sequence and can narrow which states are accepted by
 * overriding acceptFromState.
 */
package com.ixsatix.video.clip.graphic.handler.base

import android.os.Bundle
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicState
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import app.common.log.AppLogger as Logger

abstract class GraphicStateOutHandler(stateMachine: GraphicStateMachine) :
    GraphicStateHandler(stateMachine) {

    /**
     * Every step reads through stateMachine.initParams with safe calls. If initParams is null,
     * each step does nothing apart from logging and the hideElementInGraphic call.
     */
    override suspend fun handleStateChange(state: Long, bundle: Bundle?) {
        Logger.log(tag, "[handleStateChange] fromState:${GraphicState.stateName(state)}")
        // When acceptFromState rejects a state, it is reported through failIfDebug and the method
        // returns, leaving the current element, graphic and mode untouched.
        if (!acceptFromState(state)) {
            failIfDebug("[handleStateChange] as out handler, acceptFromState failed! " +
                    "fromState->${GraphicState.stateName(state)} responsibleState->${GraphicState.stateName(this.stateId)}"
            )
            return
        }

        // The selected element's top group is preferred, so a child of a group maps to the group's
        // uuid. Without a group the selected element itself is used, and with no selection element
        // is null.
        val stateHolder = stateMachine.initParams?.stateHolder
        // 选中框元素
        val element = stateHolder?.selectedElement?.getTopGroupElement() ?: stateHolder?.selectedElement
        // 返回视频元素
        val currentCoat = stateMachine.initParams?.editViewModel?.elements?.firstOrNull {
            // The first element with an equal uuid wins. With no element, the comparison is
            // against null, so only an element whose uuid is null could match.
            it.uuid == element?.getUuid()
        }
        val currentEditMsg = if (element == null)
            "currentEditMsg->[${(null as String?)},,,NULL]" else
            "currentEditMsg->[${element.getUuid()},,,${element::class.simpleName}]"
        Logger.log(tag, "[handleStateChange] STEP - 1 --> set video current element as -> $currentEditMsg")
        // This is assigned even when nothing matched, which sets currentElement to null.
        stateMachine.initParams?.editViewModel?.currentElement = currentCoat

        hideElementInGraphic(stateMachine)
        Logger.log(tag, "[handleStateChange] STEP - 2 --> hideElement In Graphic")

        val mode = stateMachine.initParams?.editViewModel?.businessMode
        val needSkipChangeMode = FragmentStash.needSkipChangeMode(bundle)
        // exit_mode falls back to NORMAL when the bundle is null, lacks the key, or holds a value
        // of another type.
        val exitMode = bundle?.getSerializable("exit_mode") as? EditViewModel.EditMode ?: EditViewModel.EditMode.NORMAL
        // Only simple mode without the FragmentStash skip flag takes the exit path. Every other
        // case, including a null mode, goes to the bounder branch.
        if (mode == BusinessMode.SIMPLE && !needSkipChangeMode) {
            (stateMachine.initParams?.activity as? TemplateActivity)
                ?.supportFragmentManager
                ?.findFragmentByTag("TemplateFragment")
                ?.let { it as? TemplateFragment }
                ?.let {
                    Logger.log(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do exit Animation")
                    it.setUpUIWhenExitAnimStart(false, 0)
                    it.changeEditMode(exitMode)
                }
        } else {
            Logger.log(tag, "[handleStateChange] STEP - 3 --> mode=$mode, need skip changmode=$needSkipChangeMode, so reopen bounder and leave OUT state")
            stateMachine.initParams?.editViewModel?.let { vm ->
                currentCoat?.let {
                    // No bounder is shown when no matching video element was found.
                    vm.bounderViewModel.showBounder(it)
                }
            }
        }
        Logger.log(tag, "[handleStateChange] STEP - ALL OVER")
    }

    open fun acceptFromState(state: Long): Boolean {
        // Kotlin's infix and binds tighter than ==, so this tests whether bit value 2 is set. For
        // example, 11 and 2 = 2 gives true, while 9 and 2 = 0 gives false.
        val issOutState = 2L == state and 2L
        // states belong together when they share the bits above the low three
        val sameEditState = state shr 3 ==
                stateId shr 3
        // Both tests must pass. For a handler with stateId 11, state 11 is accepted because 11 shr
        // 3 = 1 on both sides, while 19 fails because 19 shr 3 = 2.
        return issOutState && sameEditState
    }
}
