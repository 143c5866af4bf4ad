package logging

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.common.log.AppLogger
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.ixsatix.foundations.framework.config.EnvironmentManager

object LogManager {
    private var application: Application? = null
    private var config: LogProducerConfig? = null
    private var client: LogProducerClient? = null
    private var handler: LogHandler? = null

    @JvmStatic
    fun getClient(): LogProducerClient? = client

    private fun onLogResult(result: Int, errMsg: String?, meta: String?, buffer: Int, param: Int) {
        AppLogger.warn(
            "GLogMgr:upload",
            listOf(LogProducerResult.fromInt(result), errMsg, meta, buffer, param).joinToString()
        )
    }

    @JvmStatic
    fun enqueue(properties: MutableMap<String, String>, immediate: Boolean) {
        // init must run first, since the handler is the message target. what 1 sends immediately
        // and what 2 is queued.
        Message.obtain(
            handler, if (immediate) 1 else 2, properties
        ).sendToTarget()
    }

    private fun rotateChar(ch: Char, base: Char, mod: Int, shift: Int): Char {
        val rawPos = ch - base
        // Adding mod before the second % keeps negative shifts in range. For example, 'a' with -2
        // gives (-2 % 26 + 26) % 26 = 24, which is 'y'.
        val newPos = ((rawPos + shift) % mod + mod) % mod
        return base + newPos
    }

    private fun shiftLetters(str: String, shift: Int): String {
        val sb = StringBuilder(str.length)

        for (c in str) {
            val nc = when {
                c in 'a'..'z' -> rotateChar(c, 'a', 26, shift)
                c in 'A'..'Z' -> rotateChar(c, 'A', 26, shift)
                c in '0'..'9' -> rotateChar(c, '0', 10, shift)
                else -> c
            }
            sb.append(nc)
        }
        return sb.toString()
    }

    // Shifts letters and digits back by two positions.
    fun decrypt(encryptedString: String): String {
        // Example: "c3" becomes "a1".
        return shiftLetters(encryptedString, -2)
    }

    fun init(app: Application, conf: LogConfig) {
        application = app

        // All sends run one at a time on this thread.
        val thread = HandlerThread("gd-sls").apply {
            start()
        }
        handler = LogHandler(thread.looper)

        config = LogProducerConfig(
            app,
            "https://" + decrypt(conf.endpoint),
            decrypt(conf.project),
            decrypt(conf.logstore),
            decrypt(conf.accessKeyId),
            decrypt(conf.accessKeySecret)
        ).apply {
            setTopic("mobile_client")
            // Packets are capped at 1 MiB or 1024 logs, with a 3000 ms timeout and a 64 MiB
            // buffer.
            setPacketLogBytes(1024 * 1024)
            setPacketLogCount(1024)
            setPacketTimeout(3000)
            setMaxBufferLimit(64 * 1024 * 1024)
            setSendThreadCount(1)
            setPersistent(1)
            setPersistentFilePath(app.filesDir.absolutePath + "/log.dat")
            // Force flush is on only outside release builds.
            if (!EnvironmentManager.getInstance().isRelease()) {
                setPersistentForceFlush(1)
            }
            // Persistence keeps up to 10 files of 1 MiB and 65536 logs.
            setPersistentMaxFileCount(10)
            setPersistentMaxFileSize(1024 * 1024)
            setPersistentMaxLogCount(64 * 1024)
        }

        client = LogProducerClient(config, ::onLogResult)
    }

    class LogHandler(loop: Looper) : Handler(loop) {
        private fun sendLog(map: MutableMap<String, String>, queueEvent: Boolean) {
            val log = Log()
            val envType = when (EnvironmentManager.getInstance().getEnvironment()) {
                EnvironmentManager.Environment.DEVELOP -> 2
                EnvironmentManager.Environment.PRE_PRODUCT -> 3
                EnvironmentManager.Environment.FAT -> 1
                else -> 0
            }
            // The caller's map is changed in place, and any existing "env" key is overwritten.
            // Environments not listed report "prod".
            map["env"] = when (envType) {
                1 -> "fat"
                2 -> "dev"
                3 -> "stage"
                else -> "prod"
            }
            log.putContents(map)
            // Immediate messages pass 1 and queued ones pass 0.
            getClient()?.addLog(log, if (queueEvent) 0 else 1)
            if (EnvironmentManager.getInstance().isDebug()) {
                AppLogger.warn("GLogMgr:sendLog", map)
            }
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                // obj must be a MutableMap<String, String>, because the cast is unchecked.
                1 -> sendLog(msg.obj as MutableMap<String, String>, false)
                2 -> sendLog(msg.obj as MutableMap<String, String>, true)
                // After quitSafely, messages already due still run, and later sends are not
                // delivered.
                4 -> {
                    getClient()?.destroyLogProducer()
                    looper.quitSafely()
                }
            }
        }
    }
}
