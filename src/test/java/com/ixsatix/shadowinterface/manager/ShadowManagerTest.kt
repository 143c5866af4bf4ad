/*
 * Checks under Robolectric how ShadowManager resolves two bridges. The container bridge must be a
 * ContainerImpl that reports the expected app name and is the same instance on every lookup. The
 * key-value bridge must hand out stores that keep a value between lookups.
 */
package com.ixsatix.shadowinterface.manager

import com.huaban.android.shadow.ContainerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShadowManagerTest {

    @Test
    fun shadowInterfaceResolvesToTheAppsImplementationOnce() {
        val container = ShadowManager.getContainerBridge()

        assertTrue(container is ContainerImpl)
        assertEquals("huaban", container.getAppName())
        // The property form and later lookups give the same instance.
        assertSame(container, ShadowManager.containerBridge)
    }

    @Test
    fun keyValueStoresComeFromGDStorageWhenNoModuleRegistersOthers() {
        val store = ShadowManager.getGDKVStorageBridge().getNativeInstance(true, "base_shadow_test", null)
        assertTrue(store.putStringSync("k", "v"))

        // A second lookup with the same flag and name must read the value written through the
        // first store. This shows that both lookups reach the same storage.
        assertEquals("v", ShadowManager.getGDKVStorageBridge().getNativeInstance(true, "base_shadow_test", null).getString("k"))
    }
}
