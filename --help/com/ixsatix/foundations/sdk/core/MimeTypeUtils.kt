package com.ixsatix.foundations.sdk.core

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.MimeTypeMap

import com.ixsatix.foundations.framework.application.IxsatixApplication

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLConnection
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

object MimeTypeUtils {
    
    /**
     * 检测文件的 MIME 类型
     * @param file 文件对象
     * @return MIME 类型字符串
     */
    @JvmStatic
    fun detectMimeType(file: File): String? {
        val context = IxsatixApplication.getContext()
        // 是文件夹时不尝试检测
        if ( file.isDirectory) {
            return null
        }
        // 1. 尝试使用 Android 的 BitmapFactory 解码图片获取 MIME 类型
        var mimeType = try {
            // inJustDecodeBounds reads only the image header, so no pixels are allocated.
            // outMimeType stays null for non-images.
            BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.path, this)
            }.outMimeType
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // An empty result falls through to the stream and path checks.
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType
        }
        // 读取文件流失败时回退到按路径探测
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val contentType = URLConnection.guessContentTypeFromStream(inputStream)
            // A null from the stream sniff, or any exception while opening or reading, falls back
            // to path-based probing.
            if (contentType != null) {
                mimeType = contentType
            } else {
                mimeType = probeMimeType(file, context)
            }
        } catch (e: Exception){
            mimeType = probeMimeType(file, context)
        } finally {
            CloseUtils.close(inputStream)
        }
        return mimeType
    }

    /**
     * 从文件路径获取 MIME 类型
     * @param path 文件路径
     * @return MIME 类型字符串
     */
    @JvmStatic
    fun getMimeTypeFromPath(path: String): String? {
        return detectMimeType(File(path))
    }


    private fun probeMimeType(file: File, context: Context): String? {
        val uri = Uri.fromFile(file)
        var contentType: String? = null
        // java.nio.file.Files and Path exist only from API 26 (O). Older devices use the extension
        // lookup alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val path: Path = Paths.get(uri.toString())
            try {
                contentType = Files.probeContentType(path)
            } catch (t: IOException) {
                contentType = lookupMimeType(context,uri)
            }
            // probeContentType may return null without throwing, so the extension lookup is tried
            // then as well.
            if (contentType == null) {
                contentType = lookupMimeType(context,uri)
            }
        } else {
            contentType = lookupMimeType(context,uri)
        }
        return contentType
    }
    
    private fun lookupMimeType(ctx: Context, uri: Uri): String? {
        return if (uri.scheme == "content") {
            ctx.contentResolver.getType(uri)
        } else {
            // The extension is lowercased before lookup, so "photo.JPG" becomes "jpg" and maps to
            // "image/jpeg". With no extension the lookup yields null.
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension.lowercase())
        }
    }
}
