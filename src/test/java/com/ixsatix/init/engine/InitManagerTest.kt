/*
 * Tests InitManager with a JSON init list whose entries name the nested Recorder subclasses; each
 * records its name and thread into shared lists when run. initComponentsOnCreateBefore takes the
 * list and runs the beforeAppCreate entries. initComponentsOnCreateAfter then runs the onAppCreate
 * ones, and initComponentWhen runs a named timing. Background entries run on backgroundExecutor,
 * and delayed ones run on the main looper once their delay passes.
 */
package com.ixsatix.init.engine

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Collections
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InitManagerTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * ran and threads live in the companion object, so they outlast each test instance and are
     * emptied here before every test.
     */
    @Before
    fun clear() {
        ran.clear()
        threads.clear()
    }

    /**
     * Builds one entry whose path is the nested class's binary name, Outer$Name, the form a class
     * loader resolves. The ${'$'} puts a literal dollar sign into the raw string.
     */
    private fun entry(name: String, timing: String, priority: Int = 0, background: Boolean = false, delay: Long = 0) =
        """{"path":"${InitManagerTest::class.java.name}${'$'}$name","initTiming":"$timing","priority":$priority,""" +
            """"delay":$delay,"isBackground":$background,"isInChildProcess":true,"isOnlyInDebug":false}"""

    @Test
    fun runsEachTimingByPriorityOnceAndSkipsUnloadableClasses() {
        // Missing names no loadable class and sits between the two entries by priority, so
        // skipping it must not stop High or Low from running.
        val list = listOf(
            entry("Low", "beforeAppCreate", priority = 0),
            """{"path":"com.example.Missing","initTiming":"beforeAppCreate","priority":500}""",
            entry("High", "beforeAppCreate", priority = 1000),
            entry("Agree", "onAgreeProtocolState"),
            entry("AfterCreate", "onAppCreate"),
        ).joinToString(",", "[", "]")

        InitManager.initComponentsOnCreateBefore(list, app)
        // Higher priority runs first, so 1000 runs before 0; the onAppCreate and
        // onAgreeProtocolState entries have not run yet.
        assertEquals(listOf("High", "Low"), ran)

        InitManager.initComponentsOnCreateAfter(app)
        assertEquals(listOf("High", "Low", "AfterCreate"), ran)

        InitManager.initComponentWhen(app, "onAgreeProtocolState")
        // initComponentWhen is called twice, yet Agree appears once, so a timing's entries are not
        // run again.
        InitManager.initComponentWhen(app, "onAgreeProtocolState")
        assertEquals(listOf("High", "Low", "AfterCreate", "Agree"), ran)
    }

    @Test
    fun backgroundEntriesRunOffTheMainThreadAndDelayedOnesWait() {
        val list = listOf(entry("Low", "onAppCreate", background = true), entry("High", "onAppCreate", delay = 500))
            .joinToString(",", "[", "]")
        InitManager.initComponentsOnCreateBefore(list, app)
        InitManager.initComponentsOnCreateAfter(app)
        // Submitting an empty task and waiting on it for up to 5 seconds gives the background
        // entry time to finish before ran is read.
        InitManager.backgroundExecutor.submit {}.get(5, TimeUnit.SECONDS)
        assertEquals(listOf("Low"), ran)
        // threads.single() also shows that only one entry has run, and that it ran on a thread
        // other than the test's.
        assertNotEquals(Thread.currentThread(), threads.single())

        // Advancing the main looper by the 500 ms delay lets High run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Low", "High"), ran)
    }

    /**
     * Each subclass records its simple name, which is the same name its entry was built with, so
     * ran can be compared against entry names.
     */
    open class Recorder : IComponentInit {
        override fun init(application: Application) {
            ran += javaClass.simpleName
            threads += Thread.currentThread()
        }
    }

    class Low : Recorder()
    class High : Recorder()
    class Agree : Recorder()
    class AfterCreate : Recorder()

    companion object {
        /**
         * The lists are synchronized because background entries append to them from another
         * thread.
         */
        val ran: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val threads: MutableList<Thread> = Collections.synchronizedList(mutableListOf())
    }
}
