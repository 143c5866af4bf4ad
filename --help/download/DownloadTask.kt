package download

import com.ixsatix.oss.models.GDOSSBaseTask
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads remoteURL to localPath over HTTP; the file appears under localPath only when it is
 * complete.
 */
class DownloadTask(private val remoteURL: String, private val localPath: String) : GDOSSBaseTask() {

    companion object {
        private val client = OkHttpClient()
    }

    /**
     * True once the download has ended in failure.
     */
    var isFailed = false
        private set

    @Volatile
    private var call: Call? = null

    init {
        taskIdentifier = remoteURL
    }

    override fun execute() {
        isFailed = false
        state = GDOSSTaskState.EXECUTING
        val target = File(localPath)
        val part = File("$localPath.part")
        try {
            target.parentFile?.mkdirs()
            val newCall = client.newCall(Request.Builder().url(remoteURL).build())
            call = newCall
            newCall.execute().use { response ->
                if (!response.isSuccessful) {
                    throw java.io.IOException("HTTP ${response.code}")
                }
                val body = response.body ?: throw java.io.IOException("empty body")
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) notifyProgress(done.toFloat() / total)
                        }
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw java.io.IOException("cannot move download to $localPath")
            }
            state = GDOSSTaskState.SUCCESSFUL
        } catch (e: Exception) {
            part.delete()
            if (state != GDOSSTaskState.CANCELED) {
                isFailed = true
                errorMessage = e.message
                state = GDOSSTaskState.FAILED
            }
        }
        notifyCompletion()
    }

    fun cancel() {
        state = GDOSSTaskState.CANCELED
        call?.cancel()
        notifyCompletion()
    }
}
