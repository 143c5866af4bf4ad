package com.ixsatix.foundations.framework.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Cancelled when the ViewModel is cleared; a failure in block surfaces at await().
 */
fun <T> ViewModel.viewModelAsync(block: suspend () -> T): Deferred<T> {
    return this.viewModelScope.async {
        block()
    }
}
