/*
 * Pins each element, keyed by its identify, to one single-thread executor, so tasks for the same
 * element run one after another in submission order, with at most ten executors per manager. One
 * lazily created manager serves export and another serves everything else. Three structures track
 * the pool: the executor list, the element-to-executor map and its reverse executor-to-elements
 * sets, which bindElement and releaseElement keep in step. Public methods are synchronized on the
 * manager, and the private helpers rely on that lock being held.
 */
package com.ixsatix.painter.core.threadpool

import com.ixsatix.painter.core.model.BaseElement
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RendererThreadManager {
    companion object {
        private val instanceObject by lazy { RendererThreadManager() }
        private val exportInstanceObject by lazy { RendererThreadManager() }


        @JvmStatic
        fun getInstance(isEport: Boolean): RendererThreadManager {
            return if (isEport) exportInstanceObject else instanceObject
        }

        @JvmStatic
        fun clearAllInstances() {
            instanceObject.clearAll()
            exportInstanceObject.clearAll()
        }

        /**
         * Cap on executors per manager. Once it is reached, new elements share the least-loaded
         * existing executor instead.
         */
        private const val maxThreadCount = 10
    }

    private val threadExecutors: MutableList<ExecutorService> by lazy { ArrayList<ExecutorService>() }
    private val element2ExecutorMap by lazy { HashMap<Long, ExecutorService>() }
    private val executor2ElementsMap by lazy { HashMap<ExecutorService, MutableSet<Long>>() }
    private fun createExecutor(): ExecutorService {
        val executorService: ExecutorService = Executors.newSingleThreadExecutor()
        threadExecutors.add(executorService)
        return executorService
    }

    /**
     * Below the cap a new executor is created unless the least-loaded one has no elements bound,
     * in which case that idle executor is reused. With sets of sizes 2, 1 and 0 the third is
     * picked, and with 2, 1 and 1 a fourth executor is created.
     */
    private fun acquireExecutor(identify: Long): ExecutorService {
        val executorService = findLeastLoadedExecutor()

        var isThreadFull = false
        if (threadExecutors.size == maxThreadCount) {
            isThreadFull = true
        }
        if (!isThreadFull) {

            if (executorService == null) {

                val thread = createExecutor()
                bindElement(identify, thread)
                return thread
            }
            val elements = executor2ElementsMap[executorService]
            if (elements == null || elements.isNotEmpty()) {

                val thread = createExecutor()
                bindElement(identify, thread)
                return thread
            }
        }
        // Reuse the least loaded executor, or the first one when none is bound yet
        val result = executorService ?: threadExecutors[0]

        bindElement(identify, result)
        return result
    }

    /**
     * Linear scan for the smallest element set. The strict comparison keeps the earlier key on
     * ties in HashMap iteration order, and null means nothing has been bound yet.
     */
    private fun findLeastLoadedExecutor(): ExecutorService? {
        var lessThread: ExecutorService? = null
        var lessSize = 0
        executor2ElementsMap.keys.iterator().run {
            if (hasNext()) {
                lessThread = next()
                if (lessThread != null) {
                    lessSize = executor2ElementsMap[lessThread]?.size ?: 0
                }
            }
            while (hasNext()) {
                val threadTest = next()
                val elementsCount = executor2ElementsMap[threadTest]?.size ?: 0

                if (lessSize > elementsCount) {
                    lessSize = elementsCount
                    lessThread = threadTest
                }
            }
        }

        return lessThread
    }

    /**
     * Callers bind only identifies that are not yet mapped, so each identify appears in exactly
     * one executor's set.
     */
    private fun bindElement(identify: Long, thread: ExecutorService) {
        element2ExecutorMap[identify] = thread
        if (executor2ElementsMap[thread] == null) {
            executor2ElementsMap[thread] = HashSet()
        }
        executor2ElementsMap[thread]?.add(identify)
    }

    /**
     * Existing executors are shut down and the bookkeeping is dropped, so later elements get fresh
     * executors.
     */
    @Synchronized
    fun clearAll() {
        // shutdown lets queued tasks finish but refuses new ones, so any executor a caller still
        // holds from getExecutor rejects further work.
        threadExecutors.forEach { it.shutdown() }
        threadExecutors.clear()
        element2ExecutorMap.clear()
        executor2ElementsMap.clear()
    }

    @Synchronized
    fun execute2(task: Task) {
        // An already bound element keeps its executor, which preserves ordering per element.
        // Otherwise an executor is acquired and bound.
        val identify = task.element.identify

        if (element2ExecutorMap.containsKey(identify)) {
            element2ExecutorMap[identify]?.execute {
                task.runnable.run()
            }
        } else {
            acquireExecutor(identify).execute {
                task.runnable.run()
            }
        }
    }

    @Synchronized
    fun getExecutor(element: BaseElement): ExecutorService {
        val identify = element.identify
        // Binds the element as a side effect, so later execute2 calls for it reuse the returned
        // executor.
        return element2ExecutorMap[identify] ?: acquireExecutor(identify)
    }

    @Synchronized
    fun releaseElement(element: BaseElement) {
        val identify = element.identify
        // Unknown elements are ignored. The executor stays alive, and once its set is empty it
        // becomes a candidate for reuse in acquireExecutor.
        val executorService = element2ExecutorMap[identify] ?: return
        element2ExecutorMap.remove(identify)

        executor2ElementsMap[executorService]?.remove(identify)
    }

    class Task(val element: BaseElement, val runnable: Runnable) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Task) return false

            if (element != other.element) return false
            if (runnable != other.runnable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = element.hashCode()
            result = 31 * result + runnable.hashCode()
            return result
        }


        override fun toString(): String {
            return "Task(element=$element, runnable=$runnable)"
        }
    }
}
