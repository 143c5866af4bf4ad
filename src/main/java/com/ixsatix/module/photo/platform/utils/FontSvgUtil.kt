/*
 * Turns an SVG stream into a bitmap drawn in a single colour. parseSvg walks the XML with a pull
 * parser, reads the svg tag's viewBox into a size and an origin offset, and turns each path's d
 * attribute into a Path. renderToBitmap then checks that result, shifts the canvas by the offset
 * and draws every path with one paint. Only the viewBox and the path d attributes are read; other
 * tags and attributes are skipped.
 */
package com.ixsatix.module.photo.platform.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.Xml
import androidx.annotation.ColorInt
import androidx.core.graphics.PathParser
import java.io.InputStream
import java.io.Serializable
import kotlin.math.abs
import org.xmlpull.v1.XmlPullParser

/**
 * svg path数据解析工具类
 */
object FontSvgUtil {


    /**
     * 描述Svg简要数据的实体
     */
    private class FontSVG : Serializable {
        /**
         * Set from the third viewBox number and truncated to int, so it stays 0 when no svg tag is
         * found or the viewBox width is below 1.
         */
        var width = 0

        var height = 0

        /**
         * Holds one entry per path element in document order; they are drawn in that order, so
         * later paths paint over earlier ones.
         */
        var paths: MutableList<Path> = ArrayList()

        // X轴坐标整体平移量
        var transX = 0.0

        // Y轴坐标整体平移量
        var transY = 0.0
    }

    /**
     * 解析svg路径信息
     * @param stream 输入流
     * @return FontSVG
     */
    @JvmStatic
    @Throws(Exception::class)
    private fun parseSvg(stream: InputStream): FontSVG {
        val fontSvg = FontSVG()
        val pullParser = Xml.newPullParser()
        pullParser.setInput(stream, "utf-8")
        var eventType = pullParser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val name = pullParser.name
            // Events with no tag name, such as text or the document start, are skipped before the
            // when.
            if (TextUtils.isEmpty(name)) {
                eventType = pullParser.next()
                continue
            }

            when (eventType) {
                XmlPullParser.START_TAG -> {

                    // 解析宽高
                    if ("svg" == name) {
                        val viewBox = pullParser.getAttributeValue(null, "viewBox")!!
                        val split = viewBox.split(" ").toTypedArray()
                        val x1 = split[0].toDouble()
                        val y1 = split[1].toDouble()
                        val x2 = split[2].toDouble()
                        val y2 = split[3].toDouble()
                        // Example: "-10 -5 100 50" gives transX 10, transY 5, width 100, height
                        // 50.
                        if (x1 != 0.0) {
                            // 如果原点不为0，整个Path都需要对X轴做平移，避免被切掉
                            fontSvg.transX = -x1
                        }
                        if (y1 != 0.0) {
                            // 如果原点不为0，整个Path都需要对Y轴做平移，避免被切掉
                            fontSvg.transY = -y1
                        }

                        // 将原SVG的宽高改变
                        fontSvg.width = x2.toInt()
                        fontSvg.height = y2.toInt()
                    }

                    // 解析 path数据
                    if ("path" == name) {
                        val pathData = pullParser.getAttributeValue(null, "d")
                        // Malformed path data makes PathParser throw, and the exception propagates
                        // out of parseSvg.
                        fontSvg.paths.add(PathParser.createPathFromPathData(pathData))
                    }
                }
                else -> {}
            }
            // next() moves to the following event; the loop ends at END_DOCUMENT.
            eventType = pullParser.next()
        }
        return fontSvg
    }


    /**
     * 根据svg数据绘制 出bitmap
     * @param inputStream InputStream
     * @param color Int 渲染颜色
     * @return Bitmap 成功返回bitmap，宽高为0或没有path时抛出IllegalArgumentException
     */
    @JvmStatic
    @Throws(Exception::class)
    fun renderToBitmap(inputStream: InputStream, @ColorInt color: Int): Bitmap {
        val fontSvg = parseSvg(inputStream)
        // A stream with no svg tag leaves both sizes at 0 and fails here, before any bitmap is
        // allocated.
        require(!(fontSvg.width == 0 || fontSvg.height == 0)) { "width or height must not 0" }
        require(fontSvg.paths.isNotEmpty()) { "no found svg path" }
        // The bitmap takes the viewBox size, so after the shift one viewBox unit maps to one
        // pixel.
        val bitmap = Bitmap.createBitmap(fontSvg.width, fontSvg.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The translation applies only when the viewBox origin was nonzero. concat affects every
        // path drawn afterwards.
        if (fontSvg.transX != 0.0 || fontSvg.transY != 0.0) {
            val matrix = Matrix()
            matrix.postTranslate(fontSvg.transX.toFloat(), fontSvg.transY.toFloat())
            canvas.concat(matrix)
        }
        // The paint keeps its default fill style, so each path is filled with the given colour.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.isAntiAlias = true
        paint.color = color
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        for (path in fontSvg.paths) {
            canvas.drawPath(path, paint)
        }
        return bitmap
    }
}
