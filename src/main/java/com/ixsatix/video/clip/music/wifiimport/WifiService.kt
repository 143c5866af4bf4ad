/*
 * Runs a small HTTP/1.1 server on its own threads. onStartCommand opens the one ServerSocket kept
 * in server, a loop thread accepts connections, and each connection gets a thread that serves one
 * request and closes. A request other than POST gets the upload page. A POST is parsed as
 * multipart/form-data by receive, which reads each part's headers and lets copyUntil stream the
 * part's bytes into a FileUploadHolder. Events are posted only after the whole body was parsed and
 * the reply was sent, and onDestroy closes the socket, which ends the accept loop.
 */
package com.ixsatix.video.clip.music.wifiimport

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import audioimport.AudioImportEvent
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * The Wi-Fi audio import's upload server: while it runs, a browser on the same Wi-Fi opens
 * http://<device ip>:12345, picks audio files and sends them; each file is saved in the folder the
 * service was started with and an [AudioImportEvent] names it.
 */
class WifiService : Service() {

    private var server: ServerSocket? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val path = intent?.getStringExtra(KEY_PATH)
        // Only a start with a path, made while no server is open, opens one; later starts keep the
        // open socket and its first folder.
        if (server == null && path != null) {
            val saveDir = File(path).apply { mkdirs() }
            try {
                // Throws if the port is taken; server then stays null, so a later start can try
                // again.
                val socket = ServerSocket(PORT)
                server = socket
                thread(name = "WifiService") { accept(socket, saveDir) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The system does not recreate the service with a null intent after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Closing the socket makes the blocked accept throw, so the loop thread returns; clients
        // already accepted go on, on their own threads.
        server?.close()
        server = null
        super.onDestroy()
    }

    private fun accept(socket: ServerSocket, saveDir: File) {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (e: IOException) {
                return
            }
            // use closes the client socket when serve returns or throws.
            thread { client.use { serve(it, saveDir) } }
        }
    }

    private fun serve(client: Socket, saveDir: File) {
        val input = client.getInputStream().buffered()
        val requestLine = readLine(input) ?: return
        var contentType = ""
        while (true) {
            val header = readLine(input)
            // Headers end at the first blank line or at the end of the stream; only Content-Type
            // is kept, matched in any case.
            if (header.isNullOrEmpty()) break
            if (header.startsWith("content-type:", ignoreCase = true)) {
                contentType = header.substringAfter(":").trim()
            }
        }
        val output = client.getOutputStream()
        // Any method other than POST, on any path, gets the form page.
        if (!requestLine.startsWith("POST")) {
            respond(output, "200 OK", "text/html; charset=utf-8", PAGE)
            return
        }
        // E.g. `multipart/form-data; boundary="xy"` gives xy; with no boundary= it is empty and
        // the request is refused.
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (!contentType.startsWith("multipart/form-data") || boundary.isEmpty()) {
            respond(output, "400 Bad Request", "text/plain", "multipart/form-data expected")
            return
        }
        // No Content-Length is read: the body is read up to its closing delimiter, and a malformed
        // body posts no events.
        val names = try {
            receive(input, boundary, FileUploadHolder(saveDir))
        } catch (e: IOException) {
            respond(output, "400 Bad Request", "text/plain", e.message ?: "upload failed")
            return
        }
        respond(output, "200 OK", "text/plain", "OK")
        names.forEach { EventBus.getDefault().post(AudioImportEvent(it)) }
    }

    /**
     * Saves the file parts of a multipart body through [holder]; returns the names they were saved under.
     */
    private fun receive(input: InputStream, boundary: String, holder: FileUploadHolder): List<String> {
        val names = ArrayList<String>()
        // The body must open with the dash-boundary line itself; any preamble fails.
        if (readLine(input) != "--$boundary") throw IOException("no multipart body")
        // Leading CRLF belongs to the delimiter, so the line break before it is not written into
        // the file.
        val delimiter = "\r\n--$boundary".toByteArray()
        while (true) {
            var fileName: String? = null
            while (true) {
                val header = readLine(input) ?: throw IOException("body ended early")
                if (header.isEmpty()) break
                if (header.startsWith("content-disposition:", ignoreCase = true)) {
                    fileName = Regex("filename=\"([^\"]*)\"").find(header)?.groupValues?.get(1)
                }
            }
            // Parts without a filename, and file inputs sent with filename="", are read through
            // and dropped.
            val isFile = !fileName.isNullOrEmpty()
            if (isFile) holder.setFileName(fileName)
            copyUntil(input, delimiter) { if (isFile) holder.write(it) }
            if (isFile) {
                holder.reset()
                names.add(holder.fileName)
            }
            // "--" after the delimiter ends the body, a line break starts the next part
            if (readLine(input)?.startsWith("--") != false) return names
        }
    }

    /**
     * Hands the bytes before [delimiter] to [write] in chunks and consumes the delimiter.
     */
    private fun copyUntil(input: InputStream, delimiter: ByteArray, write: (ByteArray) -> Unit) {
        val pending = ByteArrayOutputStream()
        var matched = 0
        while (true) {
            val b = input.read()
            if (b < 0) throw IOException("body ended early")
            if (b.toByte() == delimiter[matched]) {
                matched++
                if (matched == delimiter.size) break
                continue
            }
            // E.g. with delimiter "\r\n--b", the data "\r\n-x" matches three bytes and then fails
            // at x, so "\r\n-" goes to pending before x.
            if (matched > 0) {
                // the delimiter's start did not go on, so it was data ("\r" occurs only first in the delimiter)
                pending.write(delimiter, 0, matched)
                matched = 0
                // The failing byte may itself start a delimiter, as the second "\r" in
                // "\r\r\n--b".
                if (b.toByte() == delimiter[0]) {
                    matched = 1
                    continue
                }
            }
            pending.write(b)
            // Flushes every CHUNK bytes, so a file is never held in memory whole.
            if (pending.size() >= CHUNK) {
                write(pending.toByteArray())
                pending.reset()
            }
        }
        // A part with no bytes never calls write.
        if (pending.size() > 0) write(pending.toByteArray())
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            // A last line without '\n' keeps a trailing "\r"; an empty end of stream gives null.
            if (b < 0) return if (line.size() == 0) null else line.toString("UTF-8")
            if (b == '\n'.code) break
            line.write(b)
        }
        // Dropping "\r" lets both CRLF and LF line ends work.
        return line.toString("UTF-8").removeSuffix("\r")
    }

    private fun respond(output: OutputStream, status: String, type: String, body: String) {
        val bytes = body.toByteArray()
        // Content-Length counts the body's UTF-8 bytes, not its characters.
        output.write("HTTP/1.1 $status\r\nContent-Type: $type\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
        output.write(bytes)
        output.flush()
    }

    companion object {
        /** The port the import panel shows in its address. */
        const val PORT = 12345
        private const val KEY_PATH = "path"
        private const val CHUNK = 64 * 1024
        private const val PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" +
            "<form method=\"post\" enctype=\"multipart/form-data\">" +
            "<input type=\"file\" name=\"files\" accept=\"audio/*\" multiple> <input type=\"submit\" value=\"Upload\">" +
            "</form></body></html>"

        /** Starts the server saving received files in [path]. */
        @JvmStatic
        fun start(context: Context?, path: String) {
            // A null context does nothing; path reaches onStartCommand as the KEY_PATH extra.
            context?.startService(Intent(context, WifiService::class.java).putExtra(KEY_PATH, path))
        }

        @JvmStatic
        fun stop(context: Context?) {
            // Stopping the service runs onDestroy, which closes the server socket.
            context?.stopService(Intent(context, WifiService::class.java))
        }
    }
}
