/*
 * Checks that a delete listener bound to a LifecycleOwner receives an event posted through
 * ExportTypeChecker while the owner is resumed, and stops receiving it once the owner is
 * destroyed.
 */
package com.ixsatix.event.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import eventbus.ExportTypeChecker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DesignMobileEventApiTest {

    @Test
    fun postedEventReachesItsListenerUntilTheOwnerIsDestroyed() {
        RuntimeEnvironment.getApplication()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        var calls = 0
        DesignMobileEventApi.addHalfScreenPickerDeleteListener(owner) { calls++ }

        ExportTypeChecker.post("half_screen_picker_did_delete", "design-mobile", emptyMap())
        DesignMobileEventApi.notifyHalfScreenPickerWillDelete()
        // After both the posted did-delete event and the will-delete notification, the listener
        // has run exactly once.
        assertEquals(1, calls)

        // Once the owner is DESTROYED, a second post must leave the count at 1.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        ExportTypeChecker.post("half_screen_picker_did_delete", "design-mobile", emptyMap())
        assertEquals(1, calls)
    }
}
