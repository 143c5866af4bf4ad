/*
 * Debug screen that gathers developer tools: a crash trigger, a test log upload, route navigation
 * that remembers the last successful route, environment switching, AB value lookup and refresh,
 * event commit and flush, and a realtime acceptance code. onCreate sets the layout and then wires
 * each section once through its init method; initWindButtons also wires the realtime section.
 * State lives outside the activity: the last route in the "debug" preferences, the environment in
 * EnvironmentManager, and the realtime code in RustLibManager storage under "wind". Every
 * environment change ends the process through exitForRestart, and resumedAt, refreshed in
 * onResume, is passed with every committed event.
 */
package com.huaban.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.activity.TopActivityManager
import app.bridge2.BridgeDispatcher
import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger
import app.common.toast.ToastUtils
import tracker.PageTracker
import app.thread.MainThread
import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.base.BaseActivity
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonConverter
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.platform.GdWindRequestModel
import com.ixsatix.weboffline.diagnostics.WebOfflineDiagnosticsActivity
import com.huaban.android.R

class DebugActivity : BaseActivity() {

    /**
     * Wall-clock milliseconds of the most recent onResume, passed as the time argument of
     * GdWindRequestModel; it stays 0 until the first resume.
     */
    private var resumedAt: Long = 0
    
    companion object {
        /**
         * Starting an activity from a non-Activity context such as the application needs
         * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun start(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PageTracker.attach(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before the init calls below, since each of them looks up its
        // views with findViewById.
        setContentView(R.layout.activity_debug)
        findViewById<Button>(R.id.btn_offline_diagnostics).setOnClickListener {
            WebOfflineDiagnosticsActivity.start(this)
        }

        initCrashButton()
        initReportLogButton()
        initRouteInput()
        initAllNavs()
        initEnvSwitch()
        // AB探针全功能测试
        initAbButtons()
        // 埋点上报测试
        initWindButtons()
    }

    private fun initEnvSwitch() {
        // The current environment is shown before the listener is attached at the next step, so
        // this check() does not switch anything or restart. DEVELOP and FAT both select the fat
        // button, and anything else, PRODUCT included, selects prod.
        when (EnvironmentManager.getInstance().getEnvironment()) {
            EnvironmentManager.Environment.DEVELOP,
            EnvironmentManager.Environment.FAT -> findViewById<RadioGroup>(R.id.rg_switch_env).check(R.id.rb_env_fat)
            EnvironmentManager.Environment.PRE_PRODUCT -> findViewById<RadioGroup>(R.id.rg_switch_env).check(R.id.rb_env_stage)
            else -> findViewById<RadioGroup>(R.id.rg_switch_env).check(R.id.rb_env_prod)
        }
        // Each checked change stores the chosen environment and shows a toast, then calls
        // exitForRestart, which closes all activities and kills the process.
        findViewById<RadioGroup>(R.id.rg_switch_env).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_env_fat -> {
                    EnvironmentManager.getInstance().setEnvironment(EnvironmentManager.Environment.FAT)
                    ToastUtils.showText("切换到Fat环境")
                }
                R.id.rb_env_stage -> {
                    EnvironmentManager.getInstance().setEnvironment(EnvironmentManager.Environment.PRE_PRODUCT)
                    ToastUtils.showText("切换到Stage环境")
                }
                R.id.rb_env_prod -> {
                    EnvironmentManager.getInstance().setEnvironment(EnvironmentManager.Environment.PRODUCT)
                    ToastUtils.showText("切换到Prod环境")
                }
            }
            exitForRestart()
        }
    }

    private fun initCrashButton() {
        findViewById<View>(R.id.crash).setOnClickListener {
            // Thrown uncaught on the main thread inside a click listener, so it terminates the
            // app.
            throw RuntimeException("This is a crash test")
        }
    }

    private fun initRouteInput() {
        val etRoute = findViewById<EditText>(R.id.et_route)
        // The private "debug" preferences file holds, under "route", the last route whose
        // navigation reported success; it is put back into the input here.
        val sp = getSharedPreferences("debug", Context.MODE_PRIVATE)
        val lastRoute = sp.getString("route", null)
        if (!lastRoute.isNullOrEmpty()) {
            etRoute.setText(lastRoute)
        }

        findViewById<View>(R.id.open_route).setOnClickListener { btnView ->
            val route = etRoute.text.toString()
            // Only an empty input is rejected; spaces are not trimmed, unlike the AB key below.
            if (route.isEmpty()) {
                ToastUtils.showText("请输出路由地址")
                return@setOnClickListener
            }

            val router = BridgeDispatcher.router
            // The route is saved only when the callback receives null; the activity finishes in
            // either case.
            router.navigateTo(route) {
                if (it == null) {
                    getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("route", route).apply()
                }
                this@DebugActivity.finish()
            }
        }
    }

    private fun initReportLogButton() {
        findViewById<View>(R.id.report_log).setOnClickListener {
            // The attributes mix string and int values; together with module "Debug", type "test",
            // level "ERROR" and back store "sls", they are handed to onTrackLog.
            val params = HashMap<String, Any>()
            params["message"] = "this is a test log"
            params["user_id"] = "11111"
            params["is_success"] = 1
            GdLogDataWrapper.newWrapper()
                    .setBackStore("sls")
                    .module("Debug")
                    .logType("test")
                    .message("-")
                    .level("ERROR")
                    .attributes(params)
                    .onTrackLog()
        }
    }

    private fun initAllNavs() {
    }

    private fun initAbButtons() {
        findViewById<Button>(R.id.btn_get_ab_value)?.setOnClickListener {
            // A missing view or text falls through the safe calls to "", so it gets the same toast
            // as an empty key; the key is trimmed.
            val key = findViewById<EditText>(R.id.et_ab_key)?.text?.toString()?.trim() ?: ""
            if (key.isEmpty()) {
                ToastUtils.showText("请输入 ABTest key 值")
                return@setOnClickListener
            }
            // The second argument is the literal 空值, and whatever string comes back goes straight
            // into tv_ab_value.
            val result = RustLibManager.ab.getVariableValue(key, "空值")
            findViewById<TextView>(R.id.tv_ab_value)?.text = result
        }
        findViewById<Button>(R.id.btn_update_ab)?.setOnClickListener {
            // This only marks the AB cache as needing an update and returns; the toast does not
            // wait for a result.
            RustLibManager.ab.setNeedsUpdateCache()
            ToastUtils.showText("已触发 AB 更新请求")
        }
    }

    // [Commit]==========埋点==========================================================
    private fun initWindButtons() {
        findViewById<Button>(R.id.commit_wind).setOnClickListener { btnView ->
            val eventId: String = findViewById<EditText>(R.id.et_event_id).text.toString()
            val eventIdName: String = findViewById<EditText>(R.id.et_event_name).text.toString()
            // Both event ID and name are required, while the two parameter pairs are optional.
            if (eventId.isEmpty() || eventIdName.isEmpty()) {
                ToastUtils.showText("请输入事件ID和事件名称")
                return@setOnClickListener
            }
            val param1KeyStr: String = findViewById<EditText>(R.id.et_param_1_key).text.toString()
            val param1ValueStr: String = findViewById<EditText>(R.id.et_param_1_value).text.toString()
            val param2KeyStr: String = findViewById<EditText>(R.id.et_param_2_key).text.toString()
            val param2ValueStr: String = findViewById<EditText>(R.id.et_param_2_value).text.toString()
            val eventParams = mutableMapOf<String, String>()
            // A pair is kept only when both key and value are non-empty. If both keys match, the
            // second value wins: a=1 then a=2 gives {"a":"2"}.
            if (param1KeyStr.isNotEmpty() && param1ValueStr.isNotEmpty()) {
                eventParams[param1KeyStr] = param1ValueStr
            }
            if (param2KeyStr.isNotEmpty() && param2ValueStr.isNotEmpty()) {
                eventParams[param2KeyStr] = param2ValueStr
            }
            // eventId.toInt() throws for input such as "12a" or "3000000000", which is beyond Int.
            // That lands in the catch below, together with JSON or commit failures, and shows a
            // failure toast instead of crashing.
            try {
                // Arguments in order: event name, numeric event ID, the page name "DebugActivity",
                // resumedAt, and the parameters as a JSON string.
                val model = GdWindRequestModel(eventIdName, eventId.toInt(), "DebugActivity", resumedAt, JsonConverter.getInstance().toJsonString(eventParams))
                RustLibManager.wind.commit(model)
                ToastUtils.showText("埋点上报成功")
            } catch (e: Exception) {
                val msg = "埋点上报失败: ${e.message}"
                ToastUtils.showText(msg)
                AppLogger.verbose("DebugActivity", msg)
            }
        }
        findViewById<Button>(R.id.flush_wind).setOnClickListener {
            // flush runs inside launchGlobalDefault, so the click handler returns at once;
            // failures are logged at error level and shown as a toast.
            launchGlobalDefault {
                try {
                    RustLibManager.wind.flush()
                    AppLogger.verbose("DebugActivity", "立马上报埋点")
                    ToastUtils.showText("立马上报埋点成功")
                } catch (e: Exception) {
                    val msg = "立马上报埋点失败: ${e.message}"
                    AppLogger.error("DebugActivity", msg)
                    ToastUtils.showText(msg)
                }
            }
        }
        // [Realtime]=====================================================================
        initRealtimeCode()
    }

    private fun initRealtimeCode() {
        // realtime_code 使用 wind 命名空间存储
        val saveCode = RustLibManager.storage.readString(true, "wind", "realtime_code")
        val enterCode = findViewById<EditText>(R.id.et_realtime_code)
        if (saveCode.isNullOrEmpty()) {
            // The initial "close" check() happens before the listener is attached, so restoring the
            // state neither writes nor deletes the stored code.
            findViewById<RadioGroup>(R.id.rg_realtime).check(R.id.rb_close_realtime)
            enterCode.isEnabled = false
        } else {
            enterCode.setText(saveCode)
            enterCode.isEnabled = true
        }
        // The save button gets its listener only when "open" is checked, and each new check
        // replaces it. Checking "close" disables the input and deletes the stored code at once.
        findViewById<RadioGroup>(R.id.rg_realtime).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_open_realtime -> {
                    enterCode.isEnabled = true
                    enterCode.requestFocus()
                    findViewById<Button>(R.id.btn_save_realtime_code).setOnClickListener { btnView ->
                        val code = enterCode.text.toString()
                        // An empty code is rejected; the text is not trimmed before it is stored.
                        if (code.isEmpty()) {
                            ToastUtils.showText("请输入验收码")
                            return@setOnClickListener
                        }
                        try {
                            RustLibManager.storage.writeString(true, "wind", "realtime_code", code)
                            ToastUtils.showText("保存验收码成功")
                        } catch (e: Exception) {
                            ToastUtils.showText("保存验收码失败")
                        }
                    }
                }
                R.id.rb_close_realtime -> {
                    enterCode.isEnabled = false
                    try {
                        RustLibManager.storage.delete(true, "wind", "realtime_code")
                        ToastUtils.showText("关闭实时验收成功")
                    } catch (e: Exception) {
                        ToastUtils.showText("关闭实时验收失败")
                    }
                }
            }
        }
        if (!saveCode.isNullOrEmpty()) {
            // Checking "open" after the listener is attached gives the save button its listener;
            // it neither writes nor deletes the stored code.
            findViewById<RadioGroup>(R.id.rg_realtime).check(R.id.rb_open_realtime)
        }
    }
    // [Realtime]===============================================================================================================

    override fun onResume() {
        // resumedAt is refreshed on every resume, so events committed after coming back to this
        // screen carry the latest return time.
        super.onResume()
        // 开场计时
        resumedAt = System.currentTimeMillis()
    }

    /**
     * 切换环境后提示用户, 并延时关闭所有页面和杀死进程
     */
    private fun exitForRestart() {
        // The toast is shown first; the 2000 ms delay keeps it visible before every activity
        // tracked by TopActivityManager is finished.
        ToastUtils.showText("为了系统的稳定性，进程将关闭，请大佬手动启动下")
        MainThread.postDelayed({
            TopActivityManager.finishAll()
            // Killing the process itself means the new environment is only read on the next manual
            // launch.
            android.os.Process.killProcess(android.os.Process.myPid())
        }, 2000)
    }
}
