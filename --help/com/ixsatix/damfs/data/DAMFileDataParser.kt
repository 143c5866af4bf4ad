package com.ixsatix.damfs.data

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.DAMFile
import java.io.File
import java.util.regex.Pattern
import kotlin.text.substringAfter
import kotlin.text.substringBeforeLast

/**
 * 文档文件的内容解析类
 */
class DAMFileDataParser {

    fun parseItems(file: DAMFile): List<String> {
        // A set, so a path quoted several times is returned once.
        val localPaths = mutableSetOf<String>()
        val content = file.localPath ?: return localPaths.toList()
        // Non-greedy match of a quoted string starting with "/", so "\"/a/b.png\",\"/c.png\""
        // yields two paths, not one.
        val m = Pattern.compile("\"/.*?\"").matcher(content)
        while (m.find()) {
            m.group(0)?.apply {
                var localPath = substringAfter("\"").substringBeforeLast("\"")
                // Drops the backslash left behind when the closing quote was escaped in the
                // content.
                if (localPath.endsWith("\\")) {
                    localPath = localPath.substring(0, localPath.length - 1)
                }
                val localFile = File(localPath)
                if (localFile.exists() && localFile.isFile) {
                    localPaths.add(localPath)
                } else if (localPath.length > 10 && !localPath.contains(" ")) {
                    // Only paths longer than 10 characters without spaces are logged as missing.
                    DAMFSWindLogUtils.parseLocalPathNotFound(file.size.toString(), localPath)
                }
            }
        }
        return localPaths.toList()
    }
}
