/*
 * Draws bitmaps into Flutter textures and returns each texture's id and size as a map for the Dart
 * side. Each bitmap is copied once into a new SurfaceTexture from the engine's TextureRegistry.
 * The constructor reaches that registry by reflection. Every created entry is kept in a list so
 * that destroy can release all of them together.
 */
package com.ixsatix.flutter.components.plugins

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Surface
import androidx.annotation.Keep
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.view.TextureRegistry

@Keep
class FGUIImageTexturePlugin(engine: FlutterEngine) {

    // 使用 SurfaceTextureEntry 创建一个新的 SurfaceTexture
    private lateinit var surfaceEntryList: MutableList<TextureRegistry.SurfaceTextureEntry>
    private lateinit var textureRegistry: TextureRegistry

    init {
        // 使用反射获取 engine 中的 textureRegistry
        run {
            // Reads the engine's private "pluginRegistry" field, then that object's
            // "pluginBinding", to reach the binding's textureRegistry; if either field is missing,
            // the constructor throws NoSuchFieldException.
            val pluginRegistryField = engine::class.java.getDeclaredField("pluginRegistry")
            pluginRegistryField.isAccessible = true
            val pluginRegistry = pluginRegistryField[engine]

            val pluginBindingField = pluginRegistry::class.java.getDeclaredField("pluginBinding")
            pluginBindingField.isAccessible = true
            val pluginBinding =
                pluginBindingField[pluginRegistry] as FlutterPlugin.FlutterPluginBinding
            surfaceEntryList = mutableListOf()
            textureRegistry = pluginBinding.textureRegistry
        }
    }

    /**
     * Returns one map per bitmap, in input order, and returns an empty list for null or empty
     * input. Each bitmap is recycled after drawing, so callers must not draw it again.
     */
    fun fetchComponentImages(images: List<Bitmap>?): List<Map<String, Any>> {
        val imageInfoList = mutableListOf<Map<String, Any>>()
        if (images.isNullOrEmpty()) {
            return imageInfoList
        }
        images.forEach { image ->
            imageInfoList.add(fetchComponentImage(image))
        }
        return imageInfoList
    }

    private fun fetchComponentImage(image: Bitmap): Map<String, Any> {
        val entry = textureRegistry.createSurfaceTexture()
        surfaceEntryList.add(entry)

        val textureId = entry.id()
        val surfaceTexture = entry.surfaceTexture()
        // The buffer size matches the bitmap, so the full-size rect below maps pixel for pixel;
        // for example, a 200x100 bitmap fills a 200x100 buffer.
        surfaceTexture.setDefaultBufferSize(image.width, image.height)

        // 创建一个 Surface
        val surface = Surface(surfaceTexture)

        // 将 Bitmap 绘制到 Surface 上
        val rect = Rect(0, 0, image.width, image.height)
        val canvas = surface.lockCanvas(rect)
        canvas.drawBitmap(image, rect, rect, null)
        image.recycle()


        // 释放 Canvas 并显示 Bitmap
        surface.unlockCanvasAndPost(canvas)
        // Only the Surface wrapper is released here; the SurfaceTexture stays owned by its entry
        // until destroy.
        surface.release()

        val result = mutableMapOf<String, Any>()
        // Width and height are sent as Float values, not Int.
        result["textureId"] = textureId
        result["width"] = image.width.toFloat()
        result["height"] = image.height.toFloat()
        return result
    }

    fun destroy() {
        // Releases every entry created so far; the list itself is not cleared.
        for (entry in surfaceEntryList) {
            entry.release()
        }
    }
}
