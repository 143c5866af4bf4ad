/*
 * Mirrors edits made in an image-element editor onto a video, acting as a state handler for the
 * graphic state machine. Entering the state registers an element-action callback. Add, copy,
 * replace and remove actions go straight to the subclass's video methods, while update, gesture,
 * opacity and border-width edits are collected per root element in pendingUpdateSet. They are
 * pushed as one update only when selection changes or another element is edited. Jobs returned by
 * the video methods stay in jobList until they finish, so awaitAllElementJobs can join them.
 * Opening a sub-function fragment stashes it, returns to state 0 and then moves to the state the
 * subclass maps that fragment to.
 */
package com.ixsatix.video.clip.graphic.handler.base

import android.os.Bundle
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.action.Action
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.graphic.GraphicState
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import app.common.log.AppLogger as Logger
import history.UndoRecord as Transaction

abstract class GraphicStateOnHandler(
    stateMachine: GraphicStateMachine
) : GraphicStateHandler(stateMachine) {

    //orderedSet of pending updates, keyed by element uuid
    val pendingUpdateSet: LinkedHashMap<String, PendingUpdateData> by lazy {
        // Although it is a map, the code keeps at most one entry: edits to a second element flush
        // the first one, and both flush methods clear everything if they ever find more than one
        // entry.
        LinkedHashMap()
    }
    /**
     * Copy-on-write lets the pruning loops remove entries while iterating a snapshot, and lets
     * completion callbacks remove their job without extra locking.
     */
    private val jobList: CopyOnWriteArrayList<Job> by lazy {
        CopyOnWriteArrayList()
    }

    /**
     * Each call registers a fresh callback object, and the extras given here are captured for
     * later reuse by openSubFunction.
     */
    override suspend fun handleStateChange(fromState: Long, extras: Bundle?) {
        Logger.d(tag, "[handleStateChange] fromState:${GraphicState.stateName(fromState)}")
        stateMachine.addHandlerCb(
            object : BaseElementActionHandler(stateId, false) {

                override fun onStartExitFragment(fragment: ImageMarkBaseFragment<*, *>) {
                    super.onStartExitFragment(fragment)
                    Logger.d(tag, "[onStartExitFragment] fragment-> ${fragment.javaClass.name}")
                    // The result only goes to the log; nothing else waits on reaching state 0
                    // here.
                    stateMachine.withState(0L) {
                        Logger.d(tag, "detect reach state VIDEO, caller from onStartExitFragment in $tag result -> $it")
                    }
                }

                override fun onElementAction(transaction: Transaction) {
                    // A transaction holding just one bounder element is dropped whole, so it never
                    // reaches the video.
                    if (isBounderTransaction(transaction)) {
                        Logger.i("GraphicStateMachine-IGNORE", "[onElementAction] is bounder, ignored")
                        return
                    }

                    Logger.d(tag, "[onElementAction] START")
                    transaction.actions.forEach { action ->
                        val element = action.element
                        // Actions may target nested elements, but every key and video call uses
                        // the top-most ancestor, so edits on a child accumulate under its root's
                        // uuid.
                        val rootElement = getRootElement(element)
                        Logger.d(tag, "[onElementAction] handle action: ${action.actionType}, element:${rootElement.uuid}")

                        when (action.actionType) {
                            Action.ActionType.UPDATE,
                            // 拖动、缩放、旋转、缩放元素
                            Action.ActionType.GESTURE,
                            //透明度
                            Action.ActionType.OPACITY,
                            //描边
                            Action.ActionType.BORDER_WIDTH -> {
                                val elementUUid = rootElement.uuid
                                // Because forEach is inline, this return leaves onElementAction
                                // itself, so the remaining actions of the transaction are skipped.
                                if (elementUUid.isNullOrEmpty()) {
                                    failIfDebug("[onElementAction] ActionType is Update, but uuid is empty")
                                    return
                                }

                                // only one element may be pending, so the other one is flushed first
                                if (pendingUpdateSet.isNotEmpty() && !pendingUpdateSet.containsKey(elementUUid)) {
                                    Logger.w(tag, "[onElementAction] uuid is not hte same, activate pending updateset first")
                                    // With no argument the flush looks up the editor's current
                                    // copy of the pending element. For example, if A is pending
                                    // and a gesture on B arrives, A is pushed, the map is cleared,
                                    // and B gets a new entry below.
                                    activatePendingUpdateSet()
                                }

                                stateMachine.initParams?.stateHolder?.currentEditor?.refreshElement(rootElement)

                                // The entry is created only once, so repeated edits pile onto it;
                                // three drags and an opacity change give [GESTURE, GESTURE,
                                // GESTURE, OPACITY] and still produce a single update later.
                                if (!pendingUpdateSet.containsKey(elementUUid)) {
                                    pendingUpdateSet[elementUUid] = PendingUpdateData(rootElement)
                                }
                                Logger.d(tag, "[onElementAction] add pendingAction ${action.actionType} for uuid:$elementUUid")

                                // This cannot be null, because an entry for this uuid was inserted
                                // just above when it was missing.
                                val pendingData = pendingUpdateSet[elementUUid]!!
                                pendingData.actionList.add(action.actionType)
                            }

                            //添加
                            Action.ActionType.ADD,
                            Action.ActionType.COPY_ADD ->
                                addElementJob(addElementToVideo(rootElement))

                            //替换
                            Action.ActionType.REPLACE -> {
                                // The element being replaced loses its pending update without
                                // being pushed, since the replace job supersedes it.
                                action.replacedElement?.let {
                                    clearPendingUpdateSet(it)
                                }
                                addElementJob(replaceElementToVideo(action.replacedElement, rootElement))
                            }

                            //移除
                            Action.ActionType.REMOVE -> {
                                // A removed element's pending update is discarded rather than
                                // pushed before the delete.
                                clearPendingUpdateSet(rootElement)
                                addElementJob(deleteElementToVideo(rootElement))
                            }
                            else -> {
                            }
                        }
                    }
                    Logger.d(tag, "[onElementAction] END")
                }

                override fun onElementSelectedChanged(oldElement: BaseElement?, newElement: BaseElement?, isSelected: Boolean) {
                    super.onElementSelectedChanged(oldElement, newElement, isSelected)

                    // state 0 is the video state
                    if (stateId == 0L) {
                        Logger.i(tag, "[onElementSelectedChanged] is in Video, ignored")
                        return
                    }
                    // Both sides are resolved to their roots so their uuids match the keys used in
                    // pendingUpdateSet.
                    val realOldElement = oldElement?.let { getRootElement(it) }

                    val realNewElement: BaseElement? = newElement?.let { getRootElement(it) }

                    val oldInfo = realOldElement?.run {
                        "oldElement->[$uuid,,,${this::class.simpleName}]"
                    } ?: "oldElement->[NULL,,,NULL] containedByGroup->[]"

                    val newInfo = realNewElement?.run {
                        "newElement->[$uuid,,,${this::class.simpleName}]"
                    } ?: "newElement->[NULL,,,NULL]"
                    Logger.d(tag, "[onElementSelectedChanged] : $oldInfo || $newInfo")

                    // Passing the old root means the update is pushed only if it is the pending
                    // element; a different old element makes the pending edits be discarded. A
                    // null old element falls back to the editor lookup.
                    activatePendingUpdateSet(realOldElement)
                    val editModel = stateMachine.initParams?.editViewModel ?: return

                    // Selection is forwarded only when the video model already holds an element
                    // with the new root's uuid, and the model's own instance, not the editor's,
                    // becomes current.
                    val fresh = editModel.elements
                        .firstOrNull { it.uuid == realNewElement?.uuid }
                    if (fresh == null) {
                        Logger.d(tag, "[onElementSelectedChanged] currently this element is not contained by video, ignored")
                        return
                    }

                    Logger.d(tag, "[onElementSelectedChanged] select new element")
                    editModel.currentElement = fresh
                }

                override fun openSubFunction(fragment: ImageMarkBaseFragment<*, *>) {
                    super.openSubFunction(fragment)
                    Logger.d(tag, "[openSubFunction] fragment-> ${fragment.javaClass.name}")
                    // A null state means this fragment needs no state switch, so nothing is
                    // stashed.
                    val targetState = getStateForFragment(fragment)
                    if (targetState != null) {
                        // The same bundle carries the stash, goes to state 0 and then goes on to
                        // the target state, so whatever the stash writes into it reaches the
                        // target handler.
                        val real = extras ?: Bundle()
                        FragmentStash.stashFragment(fragment, real, stateMachine.initParams)
                        FragmentStash.stashExtras(real)
                        stateMachine.withState(0L, real) {
                            if (it) {
                                Logger.d(tag, "detect reach state VIDEO, caller from openSubFunction in $tag, then we should go to state : ${GraphicState.stateName(targetState)}")
                                stateMachine.changeState(targetState, real)
                            } else {
                                Logger.w(tag, "reach state VIDEO failed, we do nothing here")
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Returns the state to enter for a sub-function fragment, or null to stay in the current flow.
     */
    abstract fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long?

    private fun isBounderTransaction(transaction: Transaction): Boolean {
        // Exactly one action on a BounderElement counts as a bounder transaction. In larger
        // transactions a bounder element only triggers failIfDebug and the method still returns
        // false, so the actions are handled normally.
        return if (transaction.actions.size == 1 && transaction.actions[0].element is BounderElement) {
            true
        } else {
            if (transaction.actions.size > 1) {
                transaction.actions.forEach {
                    if (it.element is BounderElement) {
                        failIfDebug("Detect bounder element in transact whose size is more than 1" +
                                "Please contact @jordanlee for further debugging")
                    }
                }
            }
            false
        }
    }

    //drops the pending update when it belongs to the given element
    open fun clearPendingUpdateSet(targetElement: BaseElement) {
        // The pending entry is dropped only if it is the same element as the target; otherwise it
        // is left for a later flush.
        if (pendingUpdateSet.isEmpty()) {
            Logger.d(tag, "[clearPendingUpdateSet] empty pendingSet, just return")
            return
        }

        if (pendingUpdateSet.size > 1) {
            failIfDebug("pendingUpdateSet can only stash ONE element at a time")
            pendingUpdateSet.clear()
            return
        }

        val rawElement = pendingUpdateSet.run {
            values.firstOrNull()?.element
        }

        if (targetElement.isTheSame(rawElement)) {
            pendingUpdateSet.clear()
            Logger.d(tag, "[clearPendingUpdateSet] clear suc uuid:${targetElement.uuid}")
        }
    }

    /**
     * Three cases pick the element to push. With no argument the editor's copy matching the
     * pending element is used. A matching argument is used as is. A non-matching argument yields
     * null. Whatever happens, the map is empty afterwards.
     */
    open fun activatePendingUpdateSet(specificOldElement: BaseElement? = null) {
        if (pendingUpdateSet.isEmpty()) {
            Logger.d(tag, "[activatePendingUpdateSet] empty pendingSet, just return")
            return
        }

        if (pendingUpdateSet.size > 1) {
            failIfDebug("pendingUpdateSet can only stash ONE element at a time")
            pendingUpdateSet.clear()
            return
        }

        val rawElement = pendingUpdateSet.run {
            values.firstOrNull()?.element
        }

        val oldElement = if (specificOldElement == null) {
            stateMachine.initParams?.stateHolder?.currentEditor?.findElement(rawElement)
        } else if (specificOldElement.isTheSame(rawElement)) {
            specificOldElement
        } else {
            null
        }

        // The update is sent with the found element's current state, since the pending entry keeps
        // only the element and the list of action types.
        if (oldElement != null && pendingUpdateSet.containsKey(oldElement.uuid)) {
            addElementJob(updateElementToVideo(element = oldElement))
            pendingUpdateSet.clear()
            Logger.d(tag, "[activatePendingUpdateSet] update suc uuid:${oldElement.uuid}")
        } else {
            // Reached when no matching element is found; the collected edits are dropped without
            // any video call.
            Logger.w(tag, "pendingUpdateSet is not empty, but oldElement can`t match, oldEleUUid:${oldElement?.uuid}")
            pendingUpdateSet.clear()
        }
    }

    /**
     * Each video method may return a Job to be tracked; null means there is nothing to wait for.
     */
    abstract fun addElementToVideo(element: BaseElement): Job?

    abstract fun replaceElementToVideo(oldElement: BaseElement?, newElement: BaseElement): Job?
    abstract fun updateElementToVideo(element: BaseElement): Job?
    abstract fun deleteElementToVideo(element: BaseElement): Job?

    abstract val imageState: Long?

    abstract val videoState: Long?

    abstract fun acceptsState(givenState: Long): Boolean

    /**
     * Null or already finished jobs are ignored. Before a live job is added, finished ones are
     * pruned, and the completion handler removes the job once it ends.
     */
    open fun addElementJob(job: Job?) {
        Logger.d(tag, "[addElementJob] try add job the list, job is inflight -> ${job?.isActive}")
        if (job == null) {
            return
        }

        if (!job.isCompleted && !job.isCancelled) {
            jobList.iterator().forEach {
                if (it.isCancelled || it.isCompleted) {
                    Logger.d(tag, "[JobLooping] rm job when looping")
                    jobList.remove(it)
                }
            }
            jobList.add(job)
            job.invokeOnCompletion {
                Logger.d(tag, "[JobLooping] rm job when job finished")
                jobList.remove(job)
            }
        }
    }

    /**
     * Joins the snapshot's live jobs one after another. Jobs added while waiting are not in the
     * snapshot, so the logged count can still be above zero.
     */
    open suspend fun awaitAllElementJobs() {
        jobList.iterator().forEach {
            if (it.isCancelled || it.isCompleted) {
                Logger.d(tag, "[awaitAllElementJobs] rm job when looping")
                jobList.remove(it)
            } else {
                it.join()
            }
        }
        Logger.d(tag, "[awaitAllElementJobs] JOIN over inflight job cnt -> ${jobList.size}")
    }

    //walks up to the top-most element ancestor
    open fun getRootElement(rawElement: BaseElement): BaseElement {
        // Climbs while the parent is a BaseElement and stops at the first parent that is not. For
        // example, a child inside a group whose own parent is not an element returns the group.
        var op = rawElement
        var parent = op.parent
        while (parent is BaseElement) {
            op = parent
            parent = op.parent
        }
        return op
    }
}
