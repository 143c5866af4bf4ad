package com.ixsatix.video.clip.edit.view

import androidx.lifecycle.Observer

/**
 * Adapts a plain lambda to a lifecycle Observer, forwarding every value unchanged.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit): Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
