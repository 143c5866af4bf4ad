/*
 * Keeps upload tasks in TreeSet order, guarding mutators and the end accessors with the set's own
 * monitor so threads share one lock. A task that compares equal to a stored one replaces it rather
 * than being rejected.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload

import android.os.Build
import androidx.annotation.RequiresApi
import java.util.TreeSet
import java.util.function.Predicate

/**
 * 加锁的可排序上传任务集合，添加已存在的任务时先移除旧任务
 */
class DAMFSWorksConcurrentTreeSet : TreeSet<DAMFSWorksUploaderTask>() {

    @Synchronized
    override fun addAll(elements: Collection<DAMFSWorksUploaderTask>): Boolean {
        return super.addAll(elements)
    }

    override fun contains(element: DAMFSWorksUploaderTask): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    @Synchronized
    override fun removeAll(elements: Collection<DAMFSWorksUploaderTask>): Boolean {
        return super.removeAll(elements)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    @Synchronized
    override fun removeIf(filter: Predicate<in DAMFSWorksUploaderTask>): Boolean {
        return super.removeIf(filter)
    }

    @Synchronized
    override fun add(element: DAMFSWorksUploaderTask): Boolean {
        // TreeSet.add alone would keep the old instance and return false; removing first stores
        // the new task and returns true. Equality follows the set's ordering, and the nested calls
        // reenter the lock.
        if (contains(element)) {
            remove(element)
        }
        return super.add(element)
    }

    @Synchronized
    override fun first(): DAMFSWorksUploaderTask? {
        // On an empty set this throws NoSuchElementException, while pollFirst returns null.
        return super.first()
    }

    @Synchronized
    override fun last(): DAMFSWorksUploaderTask? {
        return super.last()
    }

    @Synchronized
    override fun pollFirst(): DAMFSWorksUploaderTask? {
        return super.pollFirst()
    }

    @Synchronized
    override fun pollLast(): DAMFSWorksUploaderTask? {
        return super.pollLast()
    }

    @Synchronized
    override fun remove(element: DAMFSWorksUploaderTask): Boolean {
        return super.remove(element)
    }
}
