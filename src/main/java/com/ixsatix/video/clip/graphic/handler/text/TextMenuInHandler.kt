/*
 * Enters the text-menu state of the graphic state machine. On a state change it reuses a stashed
 * TextMenuFragment or creates one, launches it, and registers an element-action callback. That
 * callback walks each undo record's actions, climbs to each root element, and pushes additions or
 * replacements onto the video's text tracks in coroutines on the lifecycle owner's scope,
 * recording a history entry each time. In SIMPLE business mode the template fragment's enter
 * animation runs before the element is shown; in other modes the element is shown at once. Leaving
 * the fragment moves the machine to state 0.
 */
package com.ixsatix.video.clip.graphic.handler.text

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.action.Action
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.failIfDebug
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import analytics.Analytics
import history.UndoRecord as Transaction

/**
 * 状态处理器 —— 文案编辑状态
 */
class TextMenuInHandler(stateMachine: GraphicStateMachine) :
    BaseStateHandler(stateMachine) {

    /**
     * Also passed to the BaseElementActionHandler registered below, which ties the callbacks to
     * this state.
     */
    override val stateId: Long = 9L

    /**
     * Used as the log tag for every Logger call in this handler, including those inside the
     * registered callback.
     */
    override val tag: String = "GraphicStateMachine-TextMenuInHandler"

    /**
     * Accepts only TextElementModel or TextStickGroupElementModel. Any other type calls
     * failIfDebug and returns false, so the add and replace paths return a null job without
     * touching any track.
     */
    private fun checkElementType(element: BaseElement): Boolean {
        if (element !is TextElementModel && element !is TextStickGroupElementModel) {
            failIfDebug("[checkElementType] failed, ONLY ALLOWED:[TextElementModel,TextStickGroupElementModel], but the " +
                        "target element is of type:${element::class.java.simpleName}"
            )
            return false
        }
        return true
    }

    /**
     * Follows parent links while the parent is a BaseElement and returns the last one reached. An
     * element whose parent is not a BaseElement is returned unchanged.
     */
    private fun findRootElement(element: BaseElement): BaseElement {
        var rootElement = element
        var parent = rootElement.parent
        while (parent is BaseElement) {
            rootElement = parent
            parent = rootElement.parent
        }
        return rootElement
    }

    /**
     * Returns null when the type check fails, when initParams is null, or when there is no
     * lifecycle owner. Otherwise it returns the launched job, which tracks the event, adds the
     * element to the text track and records history.
     */
    fun addElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        return stateMachine.initParams?.let { initParams ->
            initParams.lifecycleOwner?.lifecycleScope?.launch {
                Analytics.trackEvent(initParams.editViewModel?.businessMode, "元素添加完成", "文字")
                // The element's own hidden flag is passed on, so a hidden element is added to the
                // track as hidden.
                val isHidden = element.isHidden
                var p = initParams.editViewModel?.textTrackViewModel?.addElement(element, isHidden, false)
                // The history entry is recorded even when textTrackViewModel is null and nothing
                // was added.
                initParams.editViewModel?.historyViewModel?.update(R.string.video_clip_subtitle_add)
                // The value returned by addElement becomes the current element. It is null if the
                // text track view model is missing.
                initParams.editViewModel?.currentElement = p
            }
        }
    }

    /**
     * A null source element triggers failIfDebug and returns null. The type check runs first, so a
     * wrong type is reported before a missing source.
     */
    private fun replaceElementToVideo(sourceElement: BaseElement?, element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        if (sourceElement == null) {
            failIfDebug("[replaceElementToVideo] source element is empty")
            return null
        }
        return stateMachine.initParams?.let { initParams ->
            initParams.lifecycleOwner?.lifecycleScope?.launch {
                // The element is looked up on both tracks. The plain Text track wins when both
                // match.
                val textCoat = initParams.editViewModel?.textTrackViewModel?.findElement(element)
                val autoTextCoat = initParams.editViewModel?.autoTextTrackViewModel?.findElement(element)
                if (textCoat?.track == Track.Text) {
                    initParams.editViewModel?.textTrackViewModel?.replaceElement(sourceElement, element, true)
                } else if (autoTextCoat?.track == Track.AutoText) {
                    initParams.editViewModel?.autoTextTrackViewModel?.replaceElement(sourceElement, element, true)
                } else {
                    // If neither track holds the element, the coroutine ends here and no history
                    // entry is written.
                    failIfDebug("[updateElementToVideo] cannot find target coat to update")
                    return@launch
                }
                initParams.editViewModel?.historyViewModel?.update(R.string.video_clip_subtitle_edit)
            }
        }
    }

    /**
     * Throws StateException -1 when stateParams is null or no stateHolder exists. Throws -2 when
     * the fragment cannot be obtained or launched.
     */
    override suspend fun handleStateChange(fromState: Long, stateParams: Bundle?) {
        Logger.d(tag, "[handleStateChange] fromState: ${GraphicState.stateName(fromState)}")
        if (stateParams == null) {
            throw StateException(
                -1,
                "in text menu state, you have to put stateParams"
            )
        }

        val gm = stateMachine.initParams?.stateHolder
        if (gm != null) {
            // Fragment lookup, creation and showing all run on the main dispatcher.
            withContext(Dispatchers.Main) {
                // A stashed fragment takes priority over creating one, but it must be a
                // TextMenuFragment or the state change fails with -2.
                val stashedFragment = FragmentStash.getStashedFragment(stateParams, stateMachine.initParams)
                val fragment =
                    if (stashedFragment != null) {
                        Logger.d(tag, "[handleStateChange] STEP - 1 --> Use stashed TextMenuFragment")
                        if (stashedFragment is TextMenuFragment) {
                            stashedFragment
                        } else {
                            throw StateException(
                                -2,
                                "stashed fragment is not TextMenuFragment -> ${stashedFragment::class.simpleName}"
                            )
                        }
                    } else {
                        Logger.d(tag, "[handleStateChange] STEP - 1 --> Create TextMenuFragment")
                        stateMachine.initParams?.stateHolder?.run {
                            createFragment {
                                // Whether the menu opens in edit mode comes from stateParams
                                // through TextHandlerProvider.isEdit. Deletion is always allowed.
                                openTextMenu(TextHandlerProvider.isEdit(stateParams), false, canDelete = true)
                            }
                        }
                    } ?: throw StateException(
                        -2,
                        "Cannot create fragment for TextMenu"
                    )
                Logger.d(tag, "[handleStateChange] STEP - 2 --> Launch TextMenuFragment")

                // launchFragment delegates the display to showFragment with the given manager and
                // container. A null result aborts with -2 before any callback is registered.
                val launchedFragment = launchFragment(
                    fragment
                ) { fragmentManager, containerId ->
                    stateMachine.initParams?.stateHolder?.apply {
                        showFragment(fragmentManager, containerId, fragment)
                    }
                } ?: throw StateException(
                    -2,
                    "Cannot launch fragment for TextMenu"
                )
                // The callback is registered only after the fragment has launched, so a failed
                // launch leaves no handler behind.
                stateMachine.addHandlerCb(object : BaseElementActionHandler(stateId, false) {

                    override fun onStartExitFragment(fragment: ImageMarkBaseFragment<*, *>) {
                        super.onStartExitFragment(fragment)
                        Logger.d(
                            tag,
                            "[onElementAction] START In onStartExitFragment"
                        )
                        stateMachine.changeState(0L)
                    }

                    override fun onElementAction(transaction: Transaction) {
                        super.onElementAction(transaction)
                        Logger.d(
                            tag,
                            "[onElementAction] START In"
                        )
                        // Each action is handled on its own. Adds and replaces each launch a
                        // separate coroutine, and other action types are ignored.
                        transaction.actions.forEach { action ->
                            val element = findRootElement(action.element)
                            when (action.actionType) {
                                Action.ActionType.ADD, Action.ActionType.COPY_ADD -> {
                                    addElementToVideo(element)
                                }
                                Action.ActionType.REPLACE -> {
                                    replaceElementToVideo(action.replacedElement, element)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                })
                // In SIMPLE mode the element is shown only if the activity is a TemplateActivity
                // holding a TemplateFragment under that tag. Otherwise nothing in this branch
                // shows it.
                if (stateMachine.initParams?.editViewModel?.businessMode == BusinessMode.SIMPLE) {
                    val activity = stateMachine.initParams?.activity
                    (activity as? TemplateActivity)?.supportFragmentManager?.findFragmentByTag("TemplateFragment")
                        ?.let {
                            if (it is TemplateFragment) {
                                Logger.d(tag, "[handleStateChange] STEP - 3 --> [SimpleMode] Do enter Animation")
                                it.setUpUIWhenEnterAnimStart(launchedFragment)
                                // showElementInGraphic is deferred to the edit-mode change
                                // callback, so the element appears after the panel switches. Its
                                // flag is true when the menu was not opened for editing.
                                it.changeEditMode(EditViewModel.EditMode.PANEL_HIGH_GRAPHIC) {
                                    showElementInGraphic(
                                        stateMachine,
                                        !TextHandlerProvider.isEdit(stateParams)
                                    )
                                }
                            }
                        }
                } else {
                    Logger.d(tag, "[handleStateChange] STEP - 3 --> [NormalMode] showElementInGraphic")
                    // Outside SIMPLE mode there is no animation, and the element is shown right
                    // away with the same non-edit flag.
                    showElementInGraphic(stateMachine, !TextHandlerProvider.isEdit(stateParams))
                }
                Logger.d(tag, "[handleStateChange] STEPS ALL OVER")
            }
        } else {
            throw StateException(-1, "can not find graphic manager")
        }
    }
}
