/*
 * Seeds a template details row in hlg_data.db and a file in the cache folder, then calls
 * cache/clear over the native channel. Afterwards it writes 3000 and 5000 bytes into the cache and
 * media folders and expects cache/size to report their 8000-byte sum.
 */
package com.ixsatix.flutter.plugin

import android.database.sqlite.SQLiteDatabase
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.PathProvider
import java.io.File

/**
 * The cache channel family: its size covers the cache and media folders, and clearing empties
 * both and the template details records of the local database.
 */
@RunWith(RobolectricTestRunner::class)
class CachePluginTest {

    /**
     * This helper neither runs the main looper nor waits: it returns whatever reply arrived during
     * handleMessageFromDart, or null if none did.
     */
    private fun callFromDart(method: String): Any? {
        var answer: Any? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, null))
        ) { reply -> answer = reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) } }
        return answer
    }

    @Test
    fun clearEmptiesTheFoldersAndTheRecordsAndSizeCountsWhatIsWrittenAgain() {
        // The database sits in the cache path, and its table is created if missing so the test
        // does not depend on the app having made it.
        val db = File(CacheDirUtils.getCachePath(IxsatixApplication.getContext()), "hlg_data.db")
        SQLiteDatabase.openOrCreateDatabase(db, null).use {
            it.execSQL("CREATE TABLE IF NOT EXISTS DataTemDetailsResource (id INTEGER PRIMARY KEY, name TEXT)")
            it.execSQL("INSERT INTO DataTemDetailsResource (name) VALUES (?)", arrayOf("poster"))
        }
        val cached = File(PathProvider.get().cacheDir, "old.bin").apply { writeBytes(ByteArray(10)) }

        callFromDart("cache/clear")

        assertFalse(cached.exists())
        SQLiteDatabase.openOrCreateDatabase(db, null).use {
            it.rawQuery("SELECT COUNT(*) FROM DataTemDetailsResource", null).use { c ->
                c.moveToFirst()
                assertEquals(0, c.getInt(0))
            }
        }
        // Clearing may remove the folders themselves, so they are created again before the new
        // files are written.
        File(PathProvider.get().cacheDir).mkdirs()
        File(PathProvider.get().mediaDir).mkdirs()
        File(PathProvider.get().cacheDir, "a.bin").writeBytes(ByteArray(3000))
        File(PathProvider.get().mediaDir, "b.bin").writeBytes(ByteArray(5000))
        // 3000 + 5000 = 8000. The result is read as a Number because the codec may hand back
        // either an Int or a Long.
        assertEquals(8000L, (callFromDart("cache/size") as Number).toLong())
    }
}
