/*
 * Enters graphic state 41 by putting a StickerMenuFragment on screen and tying it back to the
 * state machine. After the bundle and state-holder checks, all fragment work runs on the main
 * dispatcher. The fragment is either reused from a stash in the state bundle or built through the
 * state holder, using the drama, click-animation and nest-level flags read from the same bundle.
 * It is then launched, and an action handler is registered that switches the machine to state 0
 * once a fragment starts entering. Graphic elements are then shown, either at once or from the
 * template fragment's edit-mode change callback.
 */
package com.ixsatix.video.clip.graphic.handler.sticker

import android.os.Bundle
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.common.log.AppLogger as Logger

class StickerMenuInHandler(stateMachine: GraphicStateMachine) : BaseStateHandler(stateMachine) {
    /**
     * The same id is passed to the action handler registered below.
     */
    override val stateId: Long
        get() = 41L
    override val tag: String
        get() = "GraphicStateMachine-StickerMenuInHandler"

    override suspend fun handleStateChange(fromState: Long, stateParams: Bundle?) {
        Logger.info(tag, "[handleStateChange] fromState: ${GraphicState.stateName(fromState)}")
        // The bundle is required because the stash lookup and every StickerHandlers flag read come
        // from it.
        if (stateParams == null) {
            throw StateException(-1, "in sticker menu state, you have to put stateParams")
        }

        // Without a state holder no fragment can be created or shown, so the state fails with code
        // -1.
        if (stateMachine.initParams?.stateHolder != null) {
            // The fragment lookup, creation and launch below all run inside this main-dispatcher
            // block.
            withContext(Dispatchers.Main) {
                val menuFragmentStashed =
                    FragmentStash.getStashedFragment(stateParams, stateMachine.initParams)
                val targetFragment = if (null != menuFragmentStashed) {
                    Logger.info(tag, "[handleStateChange] STEP - 1 --> Use stashed StickerMenuFragment")
                    // A stashed fragment of any other type is rejected with code -2 instead of
                    // being cast.
                    if (menuFragmentStashed is StickerMenuFragment) {
                        menuFragmentStashed
                    } else {
                        throw StateException(
                            -2,
                            "stashed fragment is not StickerMenuFragment -> "
                                    + menuFragmentStashed::class.simpleName
                        )
                    }
                } else {
                    Logger.info(tag, "[handleStateChange] STEP - 1 --> Create StickerMenuFragment")
                    // Both a missing state holder and a null result from createFragment end in the
                    // -2 exception below.
                    stateMachine.initParams?.stateHolder?.run {
                        createFragment {
                            createStickerMenu(
                                needDrama = StickerHandlers.isNeedDrama(stateParams),
                                isClickAnim = StickerHandlers.isClickAnim(stateParams),
                                nestLevel = StickerHandlers.getNestLevel(stateParams)
                            )
                        }
                    }
                        ?: throw StateException(
                            -2,
                            "Cannot create fragment for StickerMenu"
                        )
                }
                Logger.info(tag, "[handleStateChange] STEP - 2 --> Launch StickerMenuFragment")
                // The launched fragment is kept as menuFragment, which the simple-mode branch
                // hands to the template fragment.
                val menuFragment = launchFragment(targetFragment) { fragMgr, containerId ->
                    stateMachine.initParams?.stateHolder?.run {
                        showFragment(fragMgr, containerId, targetFragment)
                    }
                }
                    ?: throw StateException(
                        -2,
                        "Cannot launch fragment for StickerMenu"
                    )
                // The when has only an else branch, so the anonymous handler is always registered.
                when (val cb = object : BaseElementActionHandler(stateId, false) {
                    override fun onStartEnterFragment(fragment: ImageMarkBaseFragment<*, *>) {
                        super.onStartEnterFragment(fragment)
                        // The qualified this reaches the outer handler's state machine from inside
                        // the anonymous class.
                        this@StickerMenuInHandler.stateMachine.changeState(0L)
                    }
                }) {
                    else -> stateMachine.addHandlerCb(cb)
                }

                // A null view model or business mode falls into the else branch.
                when (stateMachine.initParams?.editViewModel?.businessMode) {
                    BusinessMode.SIMPLE -> {
                        // Simple模式需要执行异步进入动画，动画开始后再显示元素
                        val mainActivity = (stateMachine.initParams?.activity as? TemplateActivity)
                        val templateFragment = (mainActivity?.supportFragmentManager?.findFragmentByTag(
                            "TemplateFragment")) as? TemplateFragment
                        // If the activity is not a TemplateActivity or no fragment has that tag,
                        // this branch does nothing.
                        if (templateFragment != null) {
                            Logger.info(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do enter Animation")
                            templateFragment.setUpUIWhenEnterAnimStart(menuFragment)
                            // Elements are shown from the callback passed to changeEditMode, not
                            // right after this call.
                            templateFragment.changeEditMode(EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                                showElementInGraphic(
                                    stateMachine,
                                    !StickerHandlers.isNeedDrama(stateParams)
                                )
                            }
                        }
                    }
                    else -> {
                        // 普通模式无需执行动画
                        Logger.info(tag, "[handleStateChange] STEP - 3 --> [NormalMode] showElementInGraphic")
                        // The second argument is the negated drama flag, so needDrama true passes
                        // false and needDrama false passes true.
                        showElementInGraphic(stateMachine, !StickerHandlers.isNeedDrama(stateParams))
                    }
                }

                Logger.info(tag, "[handleStateChange] STEPS ALL OVER")
            }
        } else {
            throw StateException(-1, "can not find graphic manager")
        }
    }
}
