/*
 * Copies an ad resource from an http(s) URL or a local path into a cache file, with calls for the
 * same URL taking turns. Data is streamed into a randomly named file in a temp folder beside the
 * destination, then renamed onto the destination after a full copy. Errors are added to the
 * caller's msg buffer instead of being thrown.
 */
package com.oblatix.adsdk.res

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection

object AdResourceDownloader {
    fun downloadFile(fileUrl: String, destFile: File, msg: StringBuffer): Boolean {
        // There is one lock object per URL, so a second call for the same URL waits and then finds
        // the file already present, while calls for different URLs run in parallel.
        val mutex = mutexMap.getOrPut(fileUrl) { Any() }
        mutexMap[fileUrl] = mutex
        synchronized(mutex) {
            // Any existing file counts as done, without a check of its size or content.
            if (destFile.exists() && destFile.isFile) {
                return true
            }
            //创建广告资源缓存目录
            val parent = destFile.parentFile ?: return false
            if (!parent.exists()) {
                parent.mkdirs()
            }

            // 4096 plus a value in [0, 61440) gives 4096..65535, which is hex 1000..ffff, so the
            // name is always four hex digits.
            val tempFileName = Integer.toHexString(4096 + SecureRandom().nextInt(61440))
            val tempFile = File(parent.absolutePath + "/temp/" + tempFileName)
            //创建广告临时文件缓存目录
            val temp = tempFile.parentFile ?: return false
            if (!temp.exists()) {
                temp.mkdirs()
            }

            var success = true
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var urlConnection: HttpURLConnection? = null
            try {
                // A URL not starting with "http" is read as a local file path.
                inputStream = if (!fileUrl.startsWith("http")) {
                    FileInputStream(File(fileUrl))
                } else {
                    val url = URL(fileUrl)
                    urlConnection = if ("https".equals(url.protocol, true)) {
                        url.openConnection() as HttpsURLConnection
                    } else {
                        url.openConnection() as HttpURLConnection
                    }
                    // Connect and read time out after 20 seconds each, and the resulting exception
                    // is caught below.
                    urlConnection.connectTimeout = 20 * 1000
                    urlConnection.readTimeout = 20 * 1000
                    urlConnection.inputStream
                }
                var bytesRead: Int
                val buffer = ByteArray(4096)
                outputStream = FileOutputStream(tempFile)
                while (inputStream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                urlConnection?.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
                msg.append(e.message)
                success = false
            } finally {
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                urlConnection?.disconnect()
            }
            // The rename happens only after an error-free copy, and a failed rename is reported
            // through msg.
            if (success) {
                if (tempFile.renameTo(destFile)) {
                    success = true
                } else {
                    success = false
                    msg.append("renameTo fail")
                }
            }
            if (!success) {
                //下载失败，删除临时文件
                tempFile.delete()
            }
            // The result says whether a regular file sits at the destination, not what the success
            // flag holds.
            return destFile.isFile
        }
    }

    private val mutexMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
}
