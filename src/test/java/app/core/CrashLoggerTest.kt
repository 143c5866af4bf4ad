/*
 * Tests the default uncaught-exception handler that the crash report bridge installs. The default
 * handler and CrashHandler.crashing are both process-wide, so each test saves the previous handler
 * and restores it in finally, and also resets the flag. The first test hands a worker's
 * IllegalStateException to the handler and expects the flag to be set and the message to appear in
 * both the log file and the trace file. The second expects a TimeoutException on the
 * FinalizerWatchdogDaemon thread to leave the flag false.
 */
package app.core

import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class CrashLoggerTest {

    @Test
    fun anUncaughtCrashIsWrittenToTheCrashLog() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // The app's crash report bridge installs its own handler.
            ShadowManager.getCrashReportBridge().init(RuntimeEnvironment.getApplication(), null)
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            assertTrue(handler is CrashHandler)

            // The handler is called directly with a thread that never runs, so no real crash takes
            // place.
            handler!!.uncaughtException(Thread("worker"), IllegalStateException("boom in worker"))
            assertTrue(CrashHandler.crashing)
            assertTrue(File(CrashLogger.logFilePath).readText().contains("IllegalStateException: boom in worker"))
            assertTrue(File(CrashLogger.tracePath).readText().contains("boom in worker"))
        } finally {
            CrashHandler.crashing = false
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    /** The finalizer watchdog hands over its own TimeoutException: it is only reported, the app goes on. */
    @Test
    fun aFinalizerTimeoutDoesNotTakeTheAppDown() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Cleared first, so the assertion below reflects only this call.
        CrashHandler.crashing = false
        try {
            ShadowManager.getCrashReportBridge().init(RuntimeEnvironment.getApplication(), null)
            Thread.getDefaultUncaughtExceptionHandler()!!
                .uncaughtException(Thread("FinalizerWatchdogDaemon"), TimeoutException("android.graphics.Bitmap.finalize() timed out after 10 seconds"))
            assertFalse(CrashHandler.crashing)
        } finally {
            CrashHandler.crashing = false
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
