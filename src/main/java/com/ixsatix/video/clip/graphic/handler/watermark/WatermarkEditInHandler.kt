/*
 * Enters the watermark edit state of the graphic state machine. handleStateChange checks the
 * bundle and init params, then switches to the main thread. There it either reuses a stashed
 * WatermarkEditorFragment or has the state holder build one for the element whose uuid the bundle
 * carries. It then launches that fragment and registers a callback whose onStartEnterFragment
 * moves the machine to state 0. In simple business mode, unless the bundle asks to skip the mode
 * change, the TemplateFragment plays the enter animation and switches to the high graphic panel
 * before the element is shown; otherwise the element is shown at once.
 */
package com.ixsatix.video.clip.graphic.handler.watermark

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicState
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.StateException
import com.ixsatix.video.clip.graphic.handler.base.BaseElementActionHandler
import com.ixsatix.video.clip.graphic.handler.base.BaseStateHandler
import com.ixsatix.video.clip.graphic.handler.base.FragmentStash
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger

class WatermarkEditInHandler(stateMachine: GraphicStateMachine) : BaseStateHandler(stateMachine) {

    /**
     * Identifies this handler to the machine and also tags the callback registered in
     * handleStateChange.
     */
    override val stateId: Long = 33L

    override val tag: String = "GraphicStateMachine-WatermarkEditInHandler"

    /**
     * Returns null for a null or empty uuid without touching the view model. Otherwise it returns
     * the element wrapped by the first entry with a matching uuid, or null if the init params, the
     * view model or a match is missing.
     */
    private fun findElementByUuid(uuid: String?): BaseElement? {
        if (uuid.isNullOrEmpty()) {
            return null
        }
        return stateMachine.initParams?.editViewModel?.elements?.firstOrNull { it.uuid == uuid }?.element
    }

    @Throws(StateException::class)
    override suspend fun handleStateChange(fromState: Long, stateParams: Bundle?) {
        Logger.info(tag, "[handleStateChange] fromState: ${GraphicState.stateName(fromState)}")

        // The bundle is read for the stashed fragment, tab index, element uuid and skip-mode flag,
        // so a missing bundle fails with code -1.
        if (stateParams == null) {
            throw StateException(-1, "in watermark edit state, you have to put stateParams")
        }

        // The stateHolder is needed further down to create and show the fragment.
        if (stateMachine.initParams == null || stateMachine.initParams?.stateHolder == null) {
            throw StateException(-1, "can not find graphic manager")
        }

        // Fragment lookup, creation and transactions all happen on the main thread.
        withContext(Dispatchers.Main) {
            val stashedFragment = FragmentStash.getStashedFragment(stateParams, stateMachine.initParams)
            var resultFrag: ImageMarkBaseFragment<*, *>? = null
            if (stashedFragment != null) {
                Logger.info(tag, "[handleStateChange] STEP - 1 --> Use stashed WatermarkEditFragment")
                // A stashed fragment of another type fails with -2 rather than being replaced by a
                // new one.
                if (stashedFragment !is WatermarkEditorFragment) {
                    throw StateException(-2, "stashed fragment is not WatermarkEditFragment -> ${stashedFragment::class.simpleName}")
                }
                resultFrag = stashedFragment
            } else {
                Logger.info(tag, "[handleStateChange] STEP - 1 --> Create WatermarkEditFragment")

                val tab: Int = TextHandlerFactory.tabIndex(stateParams)
                // The uuid is read again only to build the error message when no element matches.
                val targetEditEle: BaseElement = findElementByUuid(TextHandlerFactory.elementUuid(stateParams))
                    ?: throw StateException(-1, "can not find target edit element for uuid:${TextHandlerFactory.elementUuid(stateParams)}")

                // The holder's createFragment is given a lambda that calls editElement with the
                // target element, the tab and false; a null result fails with -2.
                resultFrag = stateMachine.initParams?.stateHolder?.run {
                    createFragment { editElement(targetEditEle, tab, false) }
                } ?: throw StateException(-2, "Cannot create fragment for WatermarkEdit")
            }

            Logger.info(tag, "[handleStateChange] STEP - 2 --> Launch WatermarkEditFragment")

            // Runs once the fragment manager and container are ready for the editor fragment
            val rdyAnimFrag: (FragmentManager, Int) -> Unit = { fragMgr, containerViewId ->
                stateMachine.initParams?.stateHolder?.run {
                    showFragment(fragMgr, containerViewId, resultFrag)
                }
            }
            // launchFragment receives the fragment and the ready callback; a null return means the
            // launch failed and is reported as -2.
            val launchedFragment = launchFragment(resultFrag, rdyAnimFrag)
                ?: throw StateException(-2, "Cannot launch fragment for WatermarkEdit")

            // 支持回退到下一个状态
            stateMachine.addHandlerCb(object : BaseElementActionHandler(stateId, false) {
                override fun onStartEnterFragment(fragment: ImageMarkBaseFragment<*, *>) {
                    super.onStartEnterFragment(fragment)
                    this@WatermarkEditInHandler.stateMachine.changeState(0L)
                }
            })

            val orgMode = stateMachine.initParams?.editViewModel?.businessMode
            val isSkipMode = FragmentStash.needSkipChangeMode(stateParams)
            // A null business mode falls through to the else branch, as do all non-simple modes.
            if (orgMode == BusinessMode.SIMPLE && !isSkipMode) {
                // 极简模式下，点击进入高级编辑还是需要执行步骤: 退场-过渡状态-动画进入
                val activity = stateMachine.initParams?.activity
                if (activity is TemplateActivity) {
                    val tempFragment = activity.supportFragmentManager?.findFragmentByTag("TemplateFragment") as? TemplateFragment
                    tempFragment?.let {
                        Logger.info(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do enter Animation")
                        it.setUpUIWhenEnterAnimStart(launchedFragment)
                        // showElementInGraphic runs only as the completion of the mode change,
                        // after the UI has been set up for the launched fragment's enter
                        // animation.
                        it.changeEditMode(EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                            showElementInGraphic(stateMachine, true)
                        }
                    }
                }
            } else {
                Logger.info(tag, "[handleStateChange] STEP - 3 --> OtherCase showElementInGraphic mode=$orgMode skipChangemode=$isSkipMode")
                // Here the element is shown immediately, with no enter animation or panel change.
                showElementInGraphic(stateMachine, true)
            }
            Logger.info(tag, "[handleStateChange] STEPS ALL OVER")
        }
    }
}
