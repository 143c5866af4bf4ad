/*
 * Draws a group element by creating a renderer for each child element, loading the children in
 * parallel coroutines on an executor from RendererThreadManager, and then drawing them in list
 * order. loadElementIfNoCache cancels any earlier load and empties the child list before it starts
 * a new one. The load job adds each successful child renderer to mRendererList and then reports
 * success to the listener. destroy cancels a load that is still pending.
 */
package com.ixsatix.painter.editor.renderer

import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.core.paint.renderer.ElementRenderer
import com.ixsatix.painter.core.threadpool.RendererThreadManager
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.painter.editor.renderer.base.CommonElementRenderer
import coroutine.resumeSafely
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import com.ixsatix.painter.editor.util.ElementFilter2
import com.ixsatix.painter.core.paint.RenderCanvas

class GroupRenderer<T : GroupElementModel> : CommonElementRenderer<T>() {

    /**
     * Holds the current parallel load. A reload replaces it, and it is set back to null when that
     * same job finishes.
     */
    private var mJob: Job? = null
    private val mRendererList: MutableList<ElementRenderer<BaseElement>> by lazy { ArrayList() }

    override fun destroy() {
        super.destroy()
        mJob?.cancel()
        mJob = null
    }

    override fun draw(canvas: RenderCanvas) {
        super.draw(canvas)
        if (mElementModel == null) return
        // When mIsGenerate is false, no children are drawn, but drawComplete is still signalled.
        if (!mIsGenerate) {
            drawComplete()
            return
        }
        // Children appear in element.elements order, with skipped and failed children left out,
        // because the results are awaited in that order.
        mRendererList.forEach {
            it.drawElementWhenLoadSuccess(canvas)
        }
        drawComplete()
    }

    override fun release() {
        super.release()
        mRendererList.forEach {
            it.release()
        }
    }

    override fun loadElementIfNoCache(isDataChanged: Boolean, element: T, listener: ElementLoadListener) {
        // 如果数据没有改变，就不要重新加载了
        if (!isDataChanged) {
            listener.onLoadSuccess()
            return
        }
        // Drops the previous load and its children before starting again.
        mJob?.cancel()
        mRendererList.clear()
        loadSubElementsParallel(element, listener)
    }

    private fun getCoroutineDispatcher(element: T): ExecutorCoroutineDispatcher = RendererThreadManager.getInstance(true)
            .getExecutor(element).asCoroutineDispatcher()

    /**
     * 使用 CancellableCoroutine 将当前函数挂起并包装在 suspendCancellableCoroutine 中，以便在加载完成时进行回调
     */
    @Suppress("UNCHECKED_VARIABLE")
    private suspend fun loadSubElement(element: BaseElement): ElementLoadResult = suspendCancellableCoroutine { cont ->
        val render = element.createRenderer()
        // Both callbacks mark the child's resources as complete and resume the suspended call. A
        // failure keeps only the message, so it never propagates to the group.
        render.setElementSync(true, element, object : ElementLoadListener {
            override fun onLoadSuccess() {
                render.loadResourcesComplete = true
                cont.resumeSafely(ElementLoadResult.Success(render))
            }

            override fun onLoadFail(e: DataException) {
                render.loadResourcesComplete = true
                cont.resumeSafely(ElementLoadResult.Failure(e.message))
            }
        })
    }


    /**
     * 启动一个协程，在指定的线程池中运行，并使用 `async` 函数启动多个子协程，并行地加载子元素列表。
     * 通过使用 `cancel()` 函数取消整个事务处理协程，将取消所有子协程。
     * 子协程 `async` 语句创建了一个 `Deferred` 对象，表示某个计算的结果，可以在稍后的时间点使用 `await()` 函数等待其完成，然后再获取其结果。
     * 当所有子协程执行完毕后，将调用 `listener` 的 `onLoadSuccess()` 函数
     */
    @Suppress("UNCHECKED_VARIABLE")
    @OptIn(DelicateCoroutinesApi::class)
    private fun loadSubElementsParallel(element: T, listener: ElementLoadListener) {
        val list = element.elements
        mJob = GlobalScope.launch(context = getCoroutineDispatcher(element), block = {
            val result: List<ElementLoadResult> = list.mapNotNull {
                // All asyncs start before any await runs, so the children load concurrently. For
                // example, [a, b(skipped), c] starts two loads, and the results for a and c are
                // awaited in turn.
                if (ElementFilter2.isSkipped(it)) null else async { loadSubElement(it) }
            }.map { element ->
                element.await()
            }
            result.forEach { elementResult ->
                if (elementResult is ElementLoadResult.Success) {
                    mRendererList.add(elementResult.renderer)
                }
            }
            listener.onLoadSuccess()
        })
        // The job is captured here so that a newer job stored in mJob is not cleared by this job's
        // completion.
        val job = mJob
        mJob?.invokeOnCompletion {
            // Clears the reference once this job finishes or is cancelled, unless a newer job replaced it.
            if (mJob === job) mJob = null
        }
    }

    /**
     * Caching is turned off for groups.
     */
    override fun enableCache(): Boolean = false
}
