package com.ixsatix.damfs

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.BrandUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun calculateFileMD5(localPath: String): String? = withContext(Dispatchers.IO) {
    val start = System.currentTimeMillis()

    val file = File(localPath)

    var inputStream: InputStream? = null
    try {
        val digest = MessageDigest.getInstance("MD5")
        inputStream = file.inputStream()
        val buffer = ByteArray(8192)
        var len: Int
        // Stops at end of stream, where read returns -1.
        while (inputStream.read(buffer).also { len = it } > 0) {
            digest.update(buffer, 0, len)
        }
        val digestBytes = digest.digest()
        // BigInteger drops leading zero digits, so the hex is left-padded to 32 chars; a digest
        // starting 0x0a gives 31 hex digits and becomes "0a…".
        return@withContext String.format("%32s", BigInteger(1, digestBytes).toString(16))
            .replace(' ', '0')
            .also {
                if (!EnvironmentManager.getInstance().isRelease()) {
                    // Debug summary; it is built but not written anywhere.
                    "calculateFileMD5 md5 = $it, fileSize = ${File(localPath).length() / 1024}KB, cost time = ${System.currentTimeMillis() - start}ms"
                }
            }
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Reached only after a caught failure, such as a missing file or a read error.
    return@withContext null
}

suspend fun calculateMd5List(localPathList: List<String>): List<String> {
    var md5List = mutableListOf<String>()

    val deviceId = BrandUtils.getDeviceId(IxsatixApplication.getContext())

    // A file that cannot be hashed still gets a value, the hash of deviceId plus path, so the
    // output keeps one entry per input path in the same order.
    localPathList.forEach { localPath ->
        md5List.add(
            calculateFileMD5(localPath)
                ?: StringHashUtils.hash(deviceId + localPath)
        )
    }

    return md5List
}
