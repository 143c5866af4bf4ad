/*
 * Enters the watermark menu state of the graphic state machine and puts its menu fragment on
 * screen. On the main thread it takes a stashed WatermarkMenuFragment or builds one through the
 * state holder, then launches it with the holder's showFragment. It registers a callback that
 * moves the machine to state 0 once a fragment starts entering. It then calls
 * showElementInGraphic, either at once in normal mode or, in SIMPLE mode, after TemplateFragment
 * switches its edit mode.
 */
package com.ixsatix.video.clip.graphic.handler.watermark

import android.os.Bundle
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicState
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.StateException
import com.ixsatix.video.clip.graphic.handler.base.BaseElementActionHandler
import com.ixsatix.video.clip.graphic.handler.base.BaseStateHandler
import com.ixsatix.video.clip.graphic.handler.base.FragmentStash
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger

class WatermarkMenuInHandler(stateMachine: GraphicStateMachine) : BaseStateHandler(stateMachine) {

    override val tag: String = "GraphicStateMachine-WaterMarkMenuInHandler"

    /**
     * The element-action callback registered below is built with this same id.
     */
    override val stateId: Long = 25L

    override suspend fun handleStateChange(fromStateId: Long, stateParams: Bundle?) {
        Logger.log(tag, "[handleStateChange] fromState: ${GraphicState.stateName(fromStateId)}")
        // Only checks that a state holder exists. The value is dropped, so a missing holder fails
        // with code -1 before any UI work starts.
        stateMachine.initParams?.stateHolder ?: throw StateException(
            -1,
            "can not find graphic manager"
        )

        // Every fragment step runs on the main dispatcher, and the caller stays suspended until
        // all of them finish.
        withContext(Dispatchers.Main) {

            // 1. reuse the stashed fragment or create a new one
            val menuFragment = FragmentStash.getStashedFragment(stateParams, stateMachine.initParams)?.let {
                Logger.log(tag, "[handleStateChange] STEP - 1 --> Use stashed WaterMarkMenuFragment")
                // A stashed fragment of any other type is not replaced with a new one; it fails
                // the transition with code -2.
                if (it is WatermarkMenuFragment) {
                    it
                } else {
                    throw StateException(
                        -2,
                        "stashed fragment is not WaterMarkMenuFragment -> ${it::class.simpleName}"
                    )
                }
            } ?: run {
                Logger.log(tag, "[handleStateChange] STEP - 1 --> Create WaterMarkMenuFragment")
                val stateHolder = stateMachine.initParams?.stateHolder
                    ?: throw StateException(
                        -2, "Cannot create fragment for WaterMarkMenu"
                    )

                // The fragment is built by the holder's openWatermarkMenu inside createFragment,
                // and a null result becomes error -2.
                createFragment { stateHolder.openWatermarkMenu() } ?: throw StateException(
                    -2, "Cannot create fragment for WaterMarkMenu"
                )
            }

            // 2. bind ready listener -> show fragment(animation will run)
            Logger.log(tag, "[handleStateChange] STEP - 2 --> Launch WaterMarkMenuFragment")
            // The holder is read again when the fragment is shown. If it is null by then,
            // showFragment is skipped, and a null return from launchFragment throws.
            val launchedFragment = launchFragment(menuFragment) { fm, id ->
                val stateHolder = stateMachine.initParams?.stateHolder
                stateHolder?.showFragment(fm, id, menuFragment)
            } ?: throw StateException(
                -2, "Cannot launch fragment for WaterMarkMenu"
            )

            // to next step
            stateMachine.addHandlerCb(object : BaseElementActionHandler(stateId, false) {
                // The switch to state 0 happens without checking which fragment is entering.
                override fun onStartEnterFragment(fragment: ImageMarkBaseFragment<*, *>) {
                    super.onStartEnterFragment(fragment)
                        stateMachine.changeState(0L)
                }
            })

            // 3
            if (stateMachine.initParams?.editViewModel?.businessMode == BusinessMode.SIMPLE) {
                // 简单模式，需要显示时，等 panel 展开动画结束，再执行 showElementInGraphic
                val templateFragment = (stateMachine.initParams?.activity as? TemplateActivity)?.supportFragmentManager?.let { fm ->
                    fm.findFragmentByTag("TemplateFragment") as? TemplateFragment
                }
                // In SIMPLE mode, if no TemplateFragment is found under that tag,
                // showElementInGraphic is never called.
                if (templateFragment != null) {
                    Logger.log(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do enter Animation")
                    templateFragment.setUpUIWhenEnterAnimStart(launchedFragment)
                    // Here showElementInGraphic is deferred to the callback passed to
                    // changeEditMode.
                    templateFragment.changeEditMode(EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                        showElementInGraphic(stateMachine, false)
                    }
                }
            } else {
                // 普通模式，不需要显示时，直接执行 showElementInGraphic
                Logger.log(tag, "[handleStateChange] STEP - 3 --> [NormalMode] showElementInGraphic")
                // Normal mode has no panel change to wait for, so the elements are shown right
                // away.
                showElementInGraphic(stateMachine, false)
            }
            Logger.log(tag, "[handleStateChange] STEPS ALL OVER")
        }
    }
}
