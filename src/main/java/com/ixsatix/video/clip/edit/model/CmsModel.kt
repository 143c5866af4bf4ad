/*
 * Turns a CMS entity's JSON content into typed models for music, backgrounds, effects, animations,
 * filters, strokes and shapes. Each companion parser reads item.content, follows the JSON path for
 * its kind, and builds the model with item.id. It returns null when content is null, when a
 * required object is missing, or when an exception is thrown. Most models carry a source URL and
 * keep needDownload true; the animation model instead carries a parsed Animation, with an empty
 * source and needDownload false.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import org.json.JSONObject

/**
 * needDownload defaults to true for every subclass that does not pass it; only CmsAnimationModel
 * passes false.
 */
sealed class CmsModel(
    val id: Long,
    val source: String,
    val needDownload: Boolean = true
) {

    // 音乐
    class CmsMusicModel(id: Long, source: String) :
        CmsModel(id, source)

    // 背景
    class CmsBackgroundModel(id: Long, source: String) :
        CmsModel(id, source)

    // 特效
    class CmsEffectModel(
        id: Long,
        source: String,
        val blendMode: String,//混合模式
        val loop: Boolean,
        val resourceType: String
    ) : CmsModel(id, source)

    // 动画
    class CmsAnimationModel(id: Long, source: String, val animation: Animation) :
        CmsModel(id, source, false)

    // 滤镜
    class CmsFilterModel(id: Long, source: String, val intensity: Float) :
        CmsModel(id, source)

    // 描边
    class CmsStrokeModel(id: Long, source: String) :
        CmsModel(id, source)

    // 遮罩
    class CmsShapeModel(id: Long, source: String, val width: Int, val height: Int) :
        CmsModel(id, source)

    /**
     * The parsers share one pattern: a null content or a missing JSON object short-circuits
     * through return null inside try, and any parse exception is printed and also yields null.
     */
    companion object {

        fun parseAnimationModel(item: CmsEntity): CmsAnimationModel? {
            return try {
                // {"model":{"animations":"[...]"}}
                val modelJson = JSONObject(item.content ?: return null).optJSONObject("model") ?: return null
                // The animations value is a JSON array stored as a string, which is then decoded
                // into a list of Animation.
                val animations = modelJson.optString("animations") ?: return null
                val animationList = JsonUtils.getInstance().fromJsonList(animations, Animation::class.java) ?: return null
                // Only the first decoded animation is kept; an empty list gives null.
                CmsAnimationModel(item.id, "", animationList.firstOrNull() ?: return null)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun parseBackgroundModel(item: CmsEntity): CmsBackgroundModel? {
            return try {
                val json = JSONObject(item.content ?: return null)
                // Returns null when "layout" is absent; a layout without backgroundImage gives an
                // empty source.
                val source = json.optJSONObject("layout")?.optString("backgroundImage") ?: return null
                CmsBackgroundModel(item.id, source)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun parseEffectModel(item: CmsEntity): CmsEffectModel? {
            return try {
                val modelJson = JSONObject(item.content ?: return null).optJSONObject("model") ?: return null
                // Missing keys give empty strings and loop false, so the model is built whenever
                // "model" exists.
                val source = modelJson.optString("url")
                val blendMode = modelJson.optString("blendMode")
                val loop = modelJson.optBoolean("loop")
                val resourceType = modelJson.optString("resourceType")
                CmsEffectModel(item.id, source, blendMode, loop, resourceType)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun parseFilterModel(item: CmsEntity): CmsFilterModel? {
            // {"model":{"filterInfo":{"url":"","strong":0.8}}}
            return try {
                val modelJson = JSONObject(item.content ?: return null).optJSONObject("model")?.optJSONObject("filterInfo") ?: return null
                val source = modelJson.optString("url")
                // strong falls back to 0.8 when absent or not numeric; for example, "strong":0.5
                // gives 0.5f.
                val intensity = modelJson.optDouble("strong", 0.8).toFloat()
                CmsFilterModel(item.id, source, intensity)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun parseMusicModel(item: CmsEntity): CmsMusicModel? {
            // {"url":""}
            return try {
                val urlJson = JSONObject(item.content ?: return null)
                // url is read from the top level rather than under "model", and is empty when
                // missing.
                val source = urlJson.optString("url")
                CmsMusicModel(item.id, source)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun parseStrokeModel(item: CmsEntity): CmsStrokeModel? {
            return try {
                // Takes the url of the first effectInfos entry; an empty or missing array gives
                // null.
                val source = JSONObject(item.content ?: return null).optJSONObject("model")
                    ?.optJSONArray("effectInfos")?.optJSONObject(0)?.optString("url") ?: return null
                CmsStrokeModel(item.id, source)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun parseShapeModel(item: CmsEntity): CmsShapeModel? {
            return try {
                val json = JSONObject(item.content ?: return null).optJSONObject("model") ?: return null
                val source = json.optString("mask")
                // A missing width or height becomes 0.
                var width = json.optInt("width")
                var height = json.optInt("height")
                CmsShapeModel(item.id, source, width, height)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }
}
