/*
 * Puts the graphic state machine into text editing. It checks the bundle and init params, then on
 * the main thread reuses a stashed editor fragment or builds one for the text element named in the
 * bundle. It launches that fragment and registers a callback that sends the machine back to state
 * 0. Last, it either runs the template's enter animation and panel switch before showing the
 * element, or shows the element at once and clears the stash.
 */
package com.ixsatix.video.clip.graphic.handler.text

import android.os.Bundle
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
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

internal class TextEditInHandler(
    stateMachine: GraphicStateMachine
) :
    BaseStateHandler(stateMachine) {

    override val tag: String
        get() = "GraphicStateMachine-TextEditInHandler"

    /**
     * This id also tags the callback registered below, so that callback is tied to this state.
     */
    override val stateId: Long
        get() = 17L

    override suspend fun handleStateChange(stateId: Long, bundle: Bundle?) {
        Logger.info(tag, "[handleStateChange] fromState: ${GraphicState.stateName(stateId)}")
        // The bundle carries the stash marker, tab index and element uuid, so entering without one
        // fails at once with code -1.
        if (null == bundle) {
            throw StateException(-1, "in text edit state, you have to put stateParams")
        }

        // Both are needed because the fragment is later created and shown through stateHolder; the
        // edit view model is not checked here.
        if (null == stateMachine.initParams || null == stateMachine.initParams?.stateHolder) {
            throw StateException(-1, "can not find graphic manager")
        }

        // All fragment work runs on the main dispatcher, and handleStateChange resumes only after
        // this block finishes.
        withContext(Dispatchers.Main) {
            // Step - 1 create fragment
            val stashed = FragmentStash.getStashedFragment(bundle, stateMachine.initParams)
            // A stashed fragment of any other type throws code -2 instead of falling back to
            // building a new fragment.
            val elementFragment = stashed?.let {
                Logger.info(tag, "[handleStateChange] STEP - 1 --> Use stashed TextEditFragment")
                if (it !is TextEditorFragment) {
                    throw StateException(
                        -2,
                        "stashed fragment is not TextEditFragment -> ${it::class.simpleName}"
                    )
                }
                it
            } ?: run {
                Logger.info(tag, "[handleStateChange] STEP - 1 --> Create TextEditFragment")
                val initialTabIndex = TextHandlerFactory.tabIndex(bundle)
                val targetUuid = TextHandlerFactory.elementUuid(bundle)
                // A null or empty uuid, or one that matches no element, ends the transition with
                // code -1 before any fragment exists.
                val targetModel =
                    findTextModel(targetUuid) ?: throw StateException(
                        -1,
                        "can not find target edit element for uuid:${TextHandlerFactory.elementUuid(bundle)}"
                    )
                // A null stateHolder or a null result from createFragment both lead to code -2.
                stateMachine.initParams?.stateHolder?.let {
                    createFragment {
                        it.showTextEditor(targetModel, initialTabIndex, withAnimation = false)
                    }
                } ?: throw StateException(-2, "Cannot create fragment for TextEdit")
            }

            // step - 2 launch fragment
            Logger.info(tag, "[handleStateChange] STEP - 2 --> Launch TextEditFragment")
            // launchFragment supplies the fragment manager and container id; a null result throws
            // code -2.
            val targetFragment = launchFragment(elementFragment) { fragmentManager, containerId ->
                stateMachine.initParams?.stateHolder?.let {
                    Logger.info(tag, "[launchGraphicFragment] call launch -> showFunctionFragment ")
                    it.showFragment(fragmentManager, containerId, elementFragment)
                }
            } ?: throw StateException(-2, "Cannot launch fragment for TextEdit")

            // reset the state machine once the edit fragment calls back
            stateMachine.addHandlerCb(
                object :
                    BaseElementActionHandler(this@TextEditInHandler.stateId, false) {
                    // super runs first, then the machine is sent to state 0 when the edit fragment
                    // starts entering.
                    override fun onStartEnterFragment(fragment: ImageMarkBaseFragment<*, *>) {
                        super.onStartEnterFragment(fragment)
                        stateMachine.changeState(0L)
                    }
                })
            val businessMode = stateMachine.initParams?.editViewModel?.businessMode

            // step - 3
            val bInFromState = FragmentStash.needSkipChangeMode(bundle)
            // Only SIMPLE mode without the skip flag takes the animated path; every other mode, or
            // a set skip flag, shows the element directly.
            if (businessMode == BusinessMode.SIMPLE && !bInFromState) {
                val templateFragment =
                    ((stateMachine.initParams?.activity as? TemplateActivity)?.supportFragmentManager?.findFragmentByTag(
                        "TemplateFragment"
                    ) as? TemplateFragment)
                // If no TemplateFragment is registered under that tag, this branch does nothing.
                templateFragment?.let {
                    Logger.info(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do enter Animation")
                    it.setUpUIWhenEnterAnimStart(targetFragment)
                    // showElementInGraphic is passed as the completion block, so the element is
                    // shown after the switch to the high graphic panel.
                    it.changeEditMode(EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                        showElementInGraphic(stateMachine, true)
                    }
                }
            } else {
                Logger.info(tag, "[handleStateChange] STEP - 3 --> OtherCase showElementInGraphic mode=$businessMode skipChangemode=$bInFromState")
                showElementInGraphic(stateMachine, true)
                // The stash is cleared only on this branch, after the element is shown.
                FragmentStash.clearStashedFragment(bundle)
            }

            Logger.info(tag, "[handleStateChange] STEPS ALL OVER")
        }
    }

    /**
     * A null or empty uuid returns null. Otherwise it takes the first element whose uuid matches.
     * A text model is returned as is, a text sticker group gives its first text element via
     * TextElementUtils, and any other element type gives null.
     */
    private fun findTextModel(targetUuid: String?): TextElementModel? {
        if (targetUuid.isNullOrEmpty()) return null
        return stateMachine.initParams?.editViewModel?.elements?.firstOrNull { it.uuid == targetUuid }?.run {
            when (val coatElement = element) {
                is TextElementModel -> coatElement
                is TextStickGroupElementModel -> TextElementUtils.findFirstTextElement(coatElement)
                else -> null
            }
        }
    }
}
