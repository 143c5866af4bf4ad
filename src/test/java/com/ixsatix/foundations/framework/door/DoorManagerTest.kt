/*
 * Tests that DoorManager, on first use, merges the door list stored in DefaultContentStore with
 * the door answer and stores the result again. The stored list disables webp and a door named
 * local_only that has room x.
 */
package com.ixsatix.foundations.framework.door

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DoorManagerTest {

    @Test
    fun theSavedDoorListIsMergedWithTheDoorAnswerAndSavedAgain() {
        RuntimeEnvironment.getApplication()
        DefaultContentStore().putContent(
            """[{"name":"webp","enabled":false,"modified_at":1},{"name":"local_only","enabled":false,"modified_at":2,"room":"x"}]"""
        )

        val doors = DoorManager.getInstance()

        // webp was stored as disabled but reads as enabled. local_only keeps its stored false and
        // its room x. A door found nowhere gets the default passed in, true.
        assertTrue(doors.getDoor("webp", false).enabled)
        assertFalse(doors.getDoor("local_only", true).enabled)
        assertEquals("x", doors.getDoor("local_only", true).room)
        assertTrue(doors.getDoor("missing", true).enabled)
        // The saved list keeps local_only and gains door_heartbeat_interval, which the stored list
        // did not have.
        val saved = DefaultContentStore().content
        assertTrue(saved.contains("local_only") && saved.contains("door_heartbeat_interval"))
    }
}
