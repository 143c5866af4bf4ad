/*
 * Coordinates moves between graphic editing states for one lifecycle owner at a time. Each move
 * runs as a coroutine in that owner's lifecycleScope and is serialized by one Mutex. Callers start
 * a move through withState, changeState or changeStateAndWait. performStateChange looks up
 * handlers in StateHandlerFactory and checks that the target accepts the current state. It then
 * runs the handlers for any sub-states, and the target handler last. Events from the stateHolder
 * reach the first registered handler callback whose stateId equals currentState. initStateMachine
 * must run first, and destruction of the owner resets everything.
 */
package com.ixsatix.video.clip.graphic

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.capability.DialogCapability
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.model.BounderElement
import com.ixsatix.video.clip.graphic.glue.StateMachineAIO
import com.ixsatix.video.clip.graphic.handler.base.BaseElementActionHandler
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOnHandler
import com.ixsatix.video.clip.graphic.handler.base.PendingAction
import com.ixsatix.video.clip.graphic.handler.base.StateHandlerFactory
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import app.activity.TopActivityManager
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import history.UndoRecord as Transaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.common.log.AppLogger as Logger

/**
 * The private constructor and InstanceHolder give one shared machine, reached through instance.
 * The Mutex passed in is the lock that every transition path takes, and clear() takes it too.
 */
class GraphicStateMachine private constructor(
    private val mutex: Mutex
) : LifecycleEventObserver {

    /**
     * 当前状态
     */
    @Volatile
    private var currentState: Long = Long.MAX_VALUE

    /**
     * 当前正在切状态
     */
    @Volatile
    private var switchingToState: Long? = null

    /**
     * 初始化时传入
     */
    private var owner: LifecycleOwner? = null
        get() {
            // A missing owner is logged and reported through failIfDebug, but null is still
            // returned, so every `owner?.` call site silently skips its work.
            if (field == null) {
                Logger.e(TAG, "[owner] lifecycleOwner is EMPTY")
                failIfDebug("[owner] lifecycleOwner is EMPTY, did u forget to call [initStateMachine] when act is created ?")
            }
            return field
        }

    /**
     * 初始化参数
     */
    var initParams: StateMachineAIO? = null
        /**
         * Set only by initStateMachine and reset to null by clear().
         */
        private set

    /**
     * Both conditions are needed because each can be set alone. The lock is taken before
     * performStateChange sets the flag, and the flag is reset in changeStateInner's finally block
     * while the lock is still held.
     */
    private fun isSwitching(): Boolean = mutex.isLocked || switchingToState != null

    /**
     * Callbacks registered for the state being left are dropped before the switch. A handler
     * registered for one state therefore never sees events after the machine moves on.
     */
    private fun setCurrentState(target: Long) {
        Logger.d(TAG, "[currentState] from state->${GraphicState.stateName(currentState)} to->${GraphicState.stateName(target)}")
        rmHandlerCb(currentState)
        currentState = target
    }

    /**
     * The flag holds the target of the move in flight. Resetting it to null is the only point
     * where waiting withState callers are answered.
     */
    private fun setSwitchingToState(target: Long?) {
        Logger.d(TAG, "[switchingToState] reset current switchingToState-> ${GraphicState.stateName(switchingToState)} to ${GraphicState.stateName(target)}")

        //仅在reset时notify pending actions
        if (target == null && switchingToState != null) {
            // The result is true only if the move reached the state the flag named. For example, a
            // move to X that throws a StateException rolls currentState back first, so every
            // waiter gets false.
            val result = switchingToState == currentState
            Logger.d(TAG, "[switchingToState] try notify all pending actions with result -> $result, pending actions cnt -> ${pendingActions.size}")

            // The copy is needed because pendingActions is cleared a few lines below, before the
            // launched coroutine runs the callbacks.
            val copyPendingActions = arrayListOf<PendingAction>()
            copyPendingActions.addAll(pendingActions)

            if (copyPendingActions.size > 1) {
                // Callbacks are sorted by descending priority, so priorities 0, 5, 2 run in the
                // order 5, 2, 0.
                copyPendingActions.sortWith { o1, o2 ->
                    o2.priority.compareTo(o1.priority)
                }
            }

            // Callbacks are dispatched only while the owner is at least RESUMED. Otherwise they
            // are never called, because the list is cleared below.
            if (owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                owner?.lifecycleScope?.launch(Dispatchers.Main) {
                    copyPendingActions.forEach {
                        it.callback(result)
                    }
                }
            }
        }
        // The queue is emptied whenever the flag changes value, so waiters from one move never
        // carry over to another. Setting the same value keeps them.
        if (switchingToState != target) {
            pendingActions.clear()
        }
        switchingToState = target
    }

    //-------------延后处理的event---------------

    private val pendingActions: MutableList<PendingAction> by lazy {
        mutableListOf()
    }

    /**
     * Callback handlers registered for states. They are pruned when their state is left, when a
     * burnAfterRead handler reports isDone after an event, on eviction by checkAddHandler, and by
     * checkOverTime.
     */
    private val handlerCbs: MutableList<BaseElementActionHandler> by lazy {
        mutableListOf()
    }

    /**
     * Removes every callback whose stateId matches, whatever its burnAfterRead flag.
     * setCurrentState calls this for the state being left.
     */
    fun rmHandlerCb(state: Long) {
        Logger.d("HRYTEST", "[rmHandlerCb] rm cb for state-> ${GraphicState.stateName(state)}")
        handlerCbs.removeIf {
            it.stateId == state
        }
        Logger.i("HRYTEST", "[rmHandlerCb] after rm, cbs cnt = ${handlerCbs.size}")
    }

    /**
     * The callback gets true when the machine is already in `state` or reaches it. It also gets
     * the result of a queued wait for the same target. It gets false when another target is in
     * progress.
     */
    fun withState(
        state: Long,
        bundle: Bundle? = null,
        priority: Int = 0,
        doWhenStateChangeFinished: (result: Boolean) -> Unit
    ) {
        Logger.d(TAG, "[withState] toState -> ${GraphicState.stateName(state)}")
        if (currentState == Long.MAX_VALUE) {
            Logger.d(TAG, "current state is NOT_INIT, this might be a BAD calling, dump it")
            doWhenStateChangeFinished.invoke(false)
        }
        // When the machine is already in the state, the callback runs synchronously and no
        // coroutine is launched.
        if (state == currentState) {
            doWhenStateChangeFinished.invoke(true)
            return
        }
        // Everything below runs later in the owner's lifecycleScope. With no owner, nothing runs
        // and the callback is never invoked.
        owner?.lifecycleScope?.launch {
            if (isSwitching()) {
                if (switchingToState != null && switchingToState == state) {
                    // The request is queued with its priority and answered when
                    // setSwitchingToState(null) runs at the end of the current move.
                    pendingActions.add(PendingAction(priority, doWhenStateChangeFinished))
                    Logger.e(
                        TAG,
                        "[withState] state machine is switching to state -> ${GraphicState.stateName(
                            switchingToState
                        )}, PENDING this attempt"
                    )
                    return@launch
                }
                // switchingToState 为空(有可能action 的 finished回调里会用到 withState,导致内部的 mutex 还持有,但 switchingToState 已经 为空了) 或者 当前要跳转的 state 和 正在跳的State 不一样 ,则直接返回失败
                doWhenStateChangeFinished.invoke(false)
                Logger.e(
                    TAG,
                    "[withState] state machine is switching to state -> ${GraphicState.stateName(
                        switchingToState
                    )}, which is not equal to ur destination, ABORT this attempt"
                )
                return@launch
            }
            // The lock is released before the callback runs, so a callback may start another
            // transition.
            val result = mutex.withLock {
                changeStateInner(state, bundle)
            }
            doWhenStateChangeFinished.invoke(result)
        }

    }

    /**
     * A burnAfterRead callback may first evict an older one. It then gets a one-second expiry
     * check.
     */
    fun addHandlerCb(cb: BaseElementActionHandler) {
        Logger.i("HRYTEST", "[addHandlerCb] add cb for state-> ${GraphicState.stateName(cb.stateId)} burnAfterRead-> ${cb.burnAfterRead} id-> ${cb.hashCode()}")
        checkAddHandler(cb)
        handlerCbs.add(cb)
        Logger.i("HRYTEST", "[addHandlerCb] after add, cbs cnt = ${handlerCbs.size}")
        if (cb.burnAfterRead) {
            checkOverTime(cb)
        }
    }

    private fun checkAddHandler(cb: BaseElementActionHandler) {
        //如果加入一个burnAfterRead的cb,先检查下列表里面还有没有其他的burnAfterRead,有的话抛异常(一次状态跳转 应只有一个用burnAfterRead)
        if (cb.burnAfterRead) {
            // Collects every burnAfterRead callback already registered, but only for the error
            // message and for the membership test below.
            val bas =
                handlerCbs.filter { return@filter it.burnAfterRead }
            if (bas.isNotEmpty()) {
                val errorMsg = StringBuilder()
                errorMsg.append("[checkAddHandler] contains other burnAfterReader cbs in list")
                errorMsg.appendLine()
                bas.forEach {
                    errorMsg.append(GraphicState.stateName(it.stateId)).appendLine()
                }
                failIfDebug(errorMsg.toString())
                //然后删除列表里面的burnAfterReader Handler(只检查列表中的第一个)
                val iterator = handlerCbs.iterator()
                if (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.burnAfterRead && bas.contains(next)) {
                        // The evicted handler is released before it is removed from the list.
                        next.release()
                        iterator.remove()
                    }
                }
            }

        }
    }

    /**
     * 监听是否超时, 一秒后如果burnAfterReader的cb有效, 则触发释放
     */
    private fun checkOverTime(cb: BaseElementActionHandler) {
        if (!cb.burnAfterRead) return
        // The coroutine runs only while the owner is resumed, so the one-second delay can stretch
        // while the owner is paused.
        owner?.lifecycleScope?.launchWhenResumed {
            delay(1000)
            val iterator = handlerCbs.iterator()
            if (iterator.hasNext()) {
                val next = iterator.next()
                // The match is by stateId and burnAfterRead, not by identity. Any burnAfterRead
                // callback of the same state at the head of the list is released.
                if (next.stateId == cb.stateId && next.burnAfterRead) {
                    next.release()
                    iterator.remove()
                }
            }
        }

    }

    /**
     * The switching flag is reset first, so pending actions are resolved before the owner is
     * dropped. The stateHolder gets a do-nothing callback so it no longer reaches this machine.
     * The sentinel state is set under the mutex, so it waits for any transition in flight.
     */
    private suspend fun clear() {
        setSwitchingToState(null)
        owner = null

        initParams?.apply {
            stateHolder?.setManagerCallback(InstanceProxy.newInstance(ActivityCallback::class.java))
        }
        initParams = null

        // The factory's handlers are dropped here. initStateMachine calls initHandlers again on
        // the next start.
        StateHandlerFactory.instance.clear()
        handlerCbs.clear()
        pendingActions.clear()
        mutex.withLock { setCurrentState(Long.MAX_VALUE) }
    }

    private suspend fun performStateChange(toState: Long, bundle: Bundle?): Boolean {
        // The flag is set before any handler work, so concurrent withState calls for the same
        // target queue instead of failing.
        setSwitchingToState(toState)
        //判断是否是ON或者视频态
        if ((toState and 0L == 0L) ||
            (toState and 2L == 2L)) {

            // The pair holds the target handler first and the source handler second. Both must be
            // GraphicStateOnHandler, or the move fails and the flag is reset.
            val pairStates = StateHandlerFactory.instance.let { factory ->
                //找Handler,判断新状态的Handler和当前状态的Handler是否合法冲突
                val toGraphicHandler = factory.getHandler(toState)
                val fromGraphicHandler = factory.getHandler(currentState)
                if (fromGraphicHandler is GraphicStateOnHandler && toGraphicHandler is GraphicStateOnHandler) {
                    return@let toGraphicHandler to fromGraphicHandler
                }
                Logger.e(TAG, "[changeStateInner] can not find on handler currentHandler:${fromGraphicHandler is GraphicStateOnHandler} targetHandler:${toGraphicHandler is GraphicStateOnHandler}")
                failIfDebug("[changeStateInner] can not find on handler currentHandler:${fromGraphicHandler is GraphicStateOnHandler} targetHandler:${toGraphicHandler is GraphicStateOnHandler}")
                setSwitchingToState(null)
                return false

            }
            // The original state is captured before the setCurrentState calls below, so every
            // handler receives the same fromState.
            val fromState = currentState
            // The target handler decides whether a move from the current state is allowed.
            if (pairStates.first.acceptsState(currentState)) { //状态合法
                pairStates.second.activatePendingUpdateSet() // 将离开的状态 需要更新的push都送出去
                pairStates.second.awaitAllElementJobs() // 等待离开状态的所有元素任务完成
                //下面，按照顺序将所有Handler都触发一次
                //如果有下一级，提前触发下一级的State
                pairStates.second.videoState?.let {
                    val handler = StateHandlerFactory.instance.getHandler(it)
                    if (handler != null) {
                        setCurrentState(handler.stateId)
                        handler.handleStateChange(fromState, bundle)
                    }
                }
                pairStates.first.imageState?.let {
                    val handler = StateHandlerFactory.instance.getHandler(it)
                    if (handler != null) {
                        setCurrentState(handler.stateId)
                        handler.handleStateChange(fromState, bundle)
                    }
                }
                setCurrentState(pairStates.first.stateId)
                // The target's queued push requests are discarded before it handles the change.
                pairStates.first.pendingUpdateSet.clear() // 清理掉缓存的pussh请求
                pairStates.first.handleStateChange(fromState, bundle)
                // This is the only path that reports success.
                return true
            } else {
                // On a conflict, currentState is left untouched and false is returned. The flag is
                // reset by changeStateInner's finally block.
                Logger.e(
                    TAG,
                    "[changeStateInner] the state u want to go to is CONFLICTED with current state -> ${GraphicState.stateName(
                        currentState
                    )} toState -> ${GraphicState.stateName(toState)}"
                )
            }
        } else {
            failIfDebug("[changeStateInner] you need to explicitly input a ON state or Video state in order to perform state change your state:${GraphicState.stateName(currentState)} is not qualified")
            setSwitchingToState(null)
        }
        return false
    }

    /**
     * A StateException rolls currentState back to the state the exception names and yields false.
     * Any other exception propagates, but the finally block still resets the flag, and that reset
     * answers the waiters.
     */
    private suspend fun changeStateInner(toState: Long, bundle: Bundle?): Boolean {
        Logger.d(TAG, "[changeStateInner] from state -> ${GraphicState.stateName(currentState)} to state -> ${GraphicState.stateName(toState)}")
        try {
            return performStateChange(toState, bundle)
        } catch (ste: StateException) {
            Logger.e(TAG, "[changeStateInner] state change error happens, err code = ${ste.errorCode} msg = ${ste.msg} rollbackTo = ${GraphicState.stateName(ste.rollBackState)}")
            setCurrentState(ste.rollBackState)
            return false
        } finally {
            //状态执行完毕后一定要reset switching flag
            setSwitchingToState(null)
        }
    }

    /**
     * A fire-and-forget move. While another move is in progress it gives up without queuing or
     * reporting. isInState also rejects unknown ids.
     */
    fun changeState(toState: Long, bundle: Bundle? = null) {
        Logger.d(TAG, "[changeState] toState -> ${GraphicState.stateName(toState)}")
        if (isInState(toState)) return
        owner?.lifecycleScope?.launch {
            if (isSwitching()) {
                Logger.e(TAG, "[changeState] state machine is switching to state -> ${GraphicState.stateName(switchingToState)}, ABORT this attempt")
                return@launch
            }
            mutex.withLock {
                changeStateInner(toState, bundle)
            }
        }
    }

    /**
     * Unlike changeState, this does not check isSwitching. It suspends on the mutex and runs after
     * the current move finishes.
     */
    fun changeStateAndWait(toState: Long, bundle: Bundle? = null) {
        Logger.d(TAG, "[changeState] toState -> ${GraphicState.stateName(toState)}")
        if (isInState(toState)) return
        owner?.lifecycleScope?.launch {
            mutex.withLock {
                changeStateInner(toState, bundle)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Logger.d(TAG, "[onStateChanged] event -> $event")
        // Only DESTROYED triggers cleanup, and the observer is removed first so no later event
        // reaches this machine.
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            source.lifecycle.removeObserver(this@GraphicStateMachine)
            Logger.d(TAG, "[onStateChanged] detect in destroyed state, we do removeObserver")
            // GlobalScope is used because the owner's lifecycleScope is cancelled once it is
            // destroyed, so a coroutine launched there would not run clear().
            GlobalScope.launch(Dispatchers.Main) {
                Logger.d(TAG, "[onStateChanged] detect in destroyed state, clear machine env")
                clear()
            }
        }
    }

    /**
     * The owner must be set before addObserver and withState, since both go through it. Handlers
     * must be initialized before the first transition looks them up.
     */
    fun initStateMachine(lifecycleOwner: LifecycleOwner, initParams: StateMachineAIO) {
        Logger.d(TAG, "[initStateMachine] start")
        initParams.lifecycleOwner = lifecycleOwner
        this.initParams = initParams
        this.owner = lifecycleOwner
        owner?.lifecycle?.addObserver(this@GraphicStateMachine)
        // Routes the stateHolder's events into graphicCb, which dispatches them to handlerCbs.
        initParams.stateHolder?.setManagerCallback(graphicCb)
        StateHandlerFactory.instance.initHandlers(this)
        //清理其他状态
        handlerCbs.clear()
        // Requests state 0L as the starting state. The result is only logged.
        withState(0L) {
            Logger.d(TAG, "[initStateMachine] init result -> $it")
        }
    }

    /**
     * The action runs only on true. Failures are dropped without notice.
     */
    fun withStateSuc(state: Long, bundle: Bundle? = null, priority: Int = 0, doWhenStateChangeSuc: () -> Unit) {
        withState(state, bundle, priority) {
            if (it) {
                doWhenStateChangeSuc()
            }
        }
    }

    /**
     * One lazily created callback, reused on every initStateMachine.
     */
    private val graphicCb: HandlerCallback by lazy {
        HandlerCallback()
    }

    /**
     * ActivityCallback methods not overridden here are delegated to the object returned by
     * InstanceProxy.newInstance.
     */
    private inner class HandlerCallback : ActivityCallback by InstanceProxy.newInstance(ActivityCallback::class.java) {

        override fun onFragmentExiting(fragment: ImageMarkBaseFragment<*, *>) =
            run {
                // Delivers to the first callback whose stateId equals currentState, then stops. A
                // burnAfterRead callback that reports isDone afterwards is removed through the
                // iterator. The other event overrides below follow the same pattern.
                val iterator = handlerCbs.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.stateId == currentState) {
                        next.onStartExitFragment(fragment)
                        if (next.burnAfterRead && next.isDone) {
                            iterator.remove()
                            Logger.i("HRYTEST", "[onStartExitFragment] RM at |openSubFunction|, cbs cnt = ${handlerCbs.size}")
                        }
                        break
                    }
                }
            }

        override fun onFragmentChanged(fragment: ImageMarkBaseFragment<*, *>) {
            // The fragment manager depends on the business mode. NORMAL uses EditActivity's
            // manager. SIMPLE uses the child manager of the fragment tagged "TemplateFragment".
            // Any other mode, or a mismatched activity, passes null.
            val fm = when (initParams?.editViewModel?.businessMode) {
                BusinessMode.NORMAL -> {
                    (initParams?.activity as? EditActivity)?.supportFragmentManager
                }
                BusinessMode.SIMPLE -> {
                    ((initParams?.activity as? TemplateActivity)?.supportFragmentManager
                        ?.findFragmentByTag("TemplateFragment") as? TemplateFragment)?.childFragmentManager
                }
                else -> null
            }

            initParams?.stateHolder?.showFragment(fm, fragment)
        }

        /**
         * Same routing as onFragmentExiting, delivered as onStartEnterFragment.
         */
        override fun onFragmentEnter(fragment: ImageMarkBaseFragment<*, *>) {
            val iterator = handlerCbs.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.stateId == currentState) {
                    next.onStartEnterFragment(fragment)
                    if (next.burnAfterRead && next.isDone) {
                        iterator.remove()
                        Logger.i("HRYTEST", "[onStartEnterFragment] RM at |openSubFunction|, cbs cnt = ${handlerCbs.size}")
                    }
                    break
                }
            }
        }

        /**
         * Element transactions reach only the current state's first matching callback.
         */
        override fun onElementAction(transaction: Transaction) {
            val iterator = handlerCbs.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.stateId == currentState) {
                    next.onElementAction(transaction)
                    if (next.burnAfterRead && next.isDone) {
                        iterator.remove()
                        Logger.i("HRYTEST", "[onElementAction] RM at |openSubFunction|, cbs cnt = ${handlerCbs.size}")
                    }
                    break
                }
            }
        }

        /**
         * Selection changes reach only the current state's first matching callback. Callbacks of
         * other states are skipped.
         */
        override fun onElementSelectedChanged(
            oldElement: BaseElement?,
            newElement: BaseElement?,
            hasElement: Boolean
        ) {
            val iterator = handlerCbs.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.stateId == currentState) {
                    next.onElementSelectedChanged(oldElement, newElement, hasElement)
                    if (next.burnAfterRead && next.isDone) {
                        iterator.remove()
                        Logger.i("HRYTEST", "[onElementSelectedChanged] RM at |openSubFunction|, cbs cnt = ${handlerCbs.size}")
                    }
                    break
                }
            }
        }

        /**
         * A fixed page type string reported for every host.
         */
        override fun getHostPageType(): String {
            return "host_page_video_type"
        }

        /**
         * The dialog is shown only when the top activity is an EditActivity or TemplateActivity
         * that also implements DialogCapability and is a FragmentActivity. That same object is
         * passed as the host.
         */
        override fun showLoadingDialog() {
            val curActivity = TopActivityManager.getTopActivity()
            if ((curActivity is EditActivity) || (curActivity is TemplateActivity)) {
                val dialogCapability = curActivity as? DialogCapability
                if (dialogCapability is FragmentActivity) {
                    dialogCapability.showLoadingDialog(R.string.loading, dialogCapability)
                }
            }
        }

        /**
         * Dismissal skips the FragmentActivity check that showLoadingDialog makes.
         */
        override fun dismissLoadingDialog() {
            val curActivity = TopActivityManager.getTopActivity()
            if ((curActivity is EditActivity) || (curActivity is TemplateActivity)) {
                val dialogCapability = curActivity as? DialogCapability
                dialogCapability?.dismissLoadingDialog()
            }
        }

        /**
         * Exit events are delivered as onFragmentRemoved to the current state's first matching
         * callback.
         */
        override fun onFragmentExit(fragment: ImageMarkBaseFragment<*, *>) {
            val iterator = handlerCbs.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.stateId == currentState) {
                    next.onFragmentRemoved(fragment)
                    if (next.burnAfterRead && next.isDone) {
                        iterator.remove()
                        Logger.i("HRYTEST", "[rmHandlerCb] RM at |openSubFunction|, cbs cnt = ${handlerCbs.size}")
                    }
                    break
                }
            }
        }

    }

    /**
     * Ids that are not keys of GraphicState.allStates are reported and give false, so changeState
     * and changeStateAndWait continue with the move in that case.
     */
    fun isInState(target: Long): Boolean {
        if (target !in GraphicState.allStates.keys) {
            Logger.e(TAG, "[isInState] state not recognized -> $target")
            failIfDebug("[isInState] state not recognized -> $target")
            return false
        }
        return currentState == target
    }

    companion object {
        private const val TAG = "GraphicStateMachine-StateMachine"

        /**
         * Every caller shares this single machine, so its owner, handlers and queues are global
         * across activities.
         */
        val instance: GraphicStateMachine = InstanceHolder.machine
    }

    private object InstanceHolder {
        /**
         * Built once with a fresh Mutex when InstanceHolder is first accessed.
         */
        val machine = GraphicStateMachine(Mutex())
    }

}
