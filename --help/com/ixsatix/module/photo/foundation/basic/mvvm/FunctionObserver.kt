package com.ixsatix.module.photo.foundation.basic.mvvm

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a one-argument function as a LiveData observer.
 */
internal class FunctionObserver(private val mFunction: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    /**
     * Two wrappers of the same function compare equal, so a new wrapper can match one already
     * registered.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun getFunctionDelegate(): Function<*> {
        return mFunction
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun onChanged(o: Any?) {
        mFunction.invoke(o)
    }
}
