package com.ixsatix.init.engine

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import org.json.JSONArray
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs the launch classes of the application's launch list. Each entry names a class by its path and
 * carries its timing (beforeAppCreate, onAppCreate, onSplashCreate, onAgreeProtocolState, ...), priority
 * (higher first), delay in milliseconds, and whether it runs in the background, in child processes and
 * only in debug builds. Each entry runs at most once; a class that can't be loaded is logged and skipped.
 */
object InitManager {

    private const val TAG = "InitManager"
    const val BEFORE_APP_CREATE = "beforeAppCreate"
    const val ON_APP_CREATE = "onAppCreate"

    class Entry(
        val path: String,
        val initTiming: String,
        val priority: Int,
        val delay: Long,
        val isBackground: Boolean,
        val isInChildProcess: Boolean,
        val isOnlyInDebug: Boolean,
    )

    private val entries = mutableListOf<Entry>()
    private val started = mutableSetOf<Entry>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Background entries run here, one after another in priority order. */
    val backgroundExecutor: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(1) { Thread(it, TAG).apply { isDaemon = true } }
    }

    /** Reads the launch list of a new application and runs its beforeAppCreate entries. */
    @JvmStatic
    fun initComponentsOnCreateBefore(json: String, application: Application) {
        val list = JSONArray(json)
        synchronized(this) {
            entries.clear()
            started.clear()
            for (i in 0 until list.length()) {
                val o = list.getJSONObject(i)
                // Older lists name the flags without the "is" prefix.
                entries += Entry(
                    path = o.getString("path"),
                    initTiming = o.optString("initTiming", ON_APP_CREATE),
                    priority = o.optInt("priority"),
                    delay = o.optLong("delay"),
                    isBackground = o.optBoolean("isBackground", o.optBoolean("background")),
                    isInChildProcess = o.optBoolean("isInChildProcess", o.optBoolean("inChildProcess", true)),
                    isOnlyInDebug = o.optBoolean("isOnlyInDebug", o.optBoolean("onlyInDebug")),
                )
            }
        }
        initComponentWhen(application, BEFORE_APP_CREATE)
    }

    /** Runs the onAppCreate entries, once the application's own onCreate has returned. */
    @JvmStatic
    fun initComponentsOnCreateAfter(application: Application) {
        initComponentWhen(application, ON_APP_CREATE)
    }

    /** Runs the entries of one timing that have not run yet. */
    @JvmStatic
    fun initComponentWhen(application: Application, initTiming: String) {
        val due = synchronized(this) {
            entries.filter { it.initTiming == initTiming && it !in started }
                .sortedByDescending { it.priority }
                .also { started += it }
        }
        val debug = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val mainProcess = isMainProcess(application)
        for (entry in due) {
            if (entry.isOnlyInDebug && !debug) continue
            if (!entry.isInChildProcess && !mainProcess) continue
            val run = Runnable { run(entry, application) }
            when {
                entry.isBackground -> backgroundExecutor.schedule(run, entry.delay, TimeUnit.MILLISECONDS)
                entry.delay > 0 -> mainHandler.postDelayed(run, entry.delay)
                else -> run.run()
            }
        }
    }

    private fun run(entry: Entry, application: Application) {
        val component = try {
            Class.forName(entry.path).getDeclaredConstructor().newInstance() as IComponentInit
        } catch (e: Throwable) {
            Log.w(TAG, "launch class ${entry.path} can't be loaded, skipped", e)
            return
        }
        component.init(application)
    }

    private fun isMainProcess(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: return true
        return name == context.packageName
    }
}
