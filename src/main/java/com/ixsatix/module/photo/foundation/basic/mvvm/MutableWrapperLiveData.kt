package com.ixsatix.module.photo.foundation.basic.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData whose observers are wrapped: a value reaches them only when acceptValue lets
 * it through (the event subclasses keep their initial "no event" value from the observers).
 */
open class MutableWrapperLiveData<T> : MutableLiveData<T> {

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    constructor() : super()
    constructor(value: T) : super(value)

    open fun acceptValue(value: T?): Boolean = true

    private fun wrap(observer: Observer<in T>): Observer<T> =
        wrappers.getOrPut(observer) { Observer<T> { if (acceptValue(it)) observer.onChanged(it) } }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    /** Observes while the owner lives; no owner (a delegate of another host), no observer. */
    fun observeEvent(owner: LifecycleOwner?, observer: Observer<in T>) {
        owner?.let { observe(it, observer) }
    }

    fun observeData(owner: LifecycleOwner?, observer: Observer<in T>) {
        owner?.let { observe(it, observer) }
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer)
            ?: observer.also { o -> wrappers.values.removeAll { w -> w === o } }
        super.removeObserver(wrapper)
    }
}
