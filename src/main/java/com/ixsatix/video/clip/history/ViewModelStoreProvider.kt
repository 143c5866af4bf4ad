/*
 * Returns the activity's ViewModel store as a function value, read again on each call.
 */
package com.ixsatix.video.clip.history

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
