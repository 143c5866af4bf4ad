package com.ixsatix.module.photo.foundation.basic.mvvm

import androidx.lifecycle.Observer
import dg.OneArgFunction
import kotlin.jvm.internal.FunctionAdapter
import uf.FunctionDelegate

/**
 * Wraps a one-argument function as a LiveData observer.
 */
internal class FunctionObserver(private val mFunction: OneArgFunction) : Observer<Any?>, FunctionAdapter {

    /**
     * Two wrappers of the same function compare equal, so a new wrapper can match one already
     * registered.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun getFunctionDelegate(): FunctionDelegate<*> {
        return mFunction
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun onChanged(o: Any?) {
        mFunction.invoke(o)
    }
}
