/*
 * Supplies ViewModel creation extras as a function value, using the caller's producer when one is
 * given and otherwise the activity's default extras.
 */
package com.ixsatix.video.clip.history

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
