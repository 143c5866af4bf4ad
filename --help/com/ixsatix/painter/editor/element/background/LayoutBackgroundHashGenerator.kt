package com.ixsatix.painter.editor.element.background

import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object LayoutBackgroundHashGenerator {
    private val gson: Gson by lazy {
        // Without this, Gson throws on NaN or infinite float values.
        GsonBuilder().addSerializationExclusionStrategy(WatermarkExclusionStrategy()).serializeSpecialFloatingPointValues().create()
    }

    private class WatermarkExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            // Skipping watermarkEnable means toggling the watermark leaves the hash unchanged.
            return f.name == "watermarkEnable"
        }
    }

    fun generateHash(background: LayoutBackgroundModel, ownerTemplateWidth: Int, ownerTemplateHeight: Int): String {
        // The template size is appended, so one background in templates of different sizes hashes
        // differently.
        val value = StringHashUtils.convertMd5("${gson.toJson(background)}_${ownerTemplateWidth}_$ownerTemplateHeight")
        return value
    }
}
