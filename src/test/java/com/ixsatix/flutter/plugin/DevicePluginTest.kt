package com.ixsatix.flutter.plugin

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** device/isInstallQQ asks for QQ, not WeChat. */
@RunWith(RobolectricTestRunner::class)
class DevicePluginTest {

    @Test
    fun isInstallQQAnswersWhetherQQIsInstalled() {
        val app = startApp().application
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals(false, callFromDart("device/isInstallQQ", null).value)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals(true, callFromDart("device/isInstallQQ", null).value)
    }
}
