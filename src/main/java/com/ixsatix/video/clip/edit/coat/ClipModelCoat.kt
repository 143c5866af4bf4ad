/*
 * Wraps a ClipModel so the editor can read canvas size, export type, tracks, elements and material
 * ids through one interface. The default methods each walk the elements or layouts.
 * onAllResourcesLoaded notifies the elements that load asynchronously. updateVersion rebuilds
 * source.version from the layout and element versions. applyFilter hands every filter-capable
 * element its own filter and duration.
 */
package com.ixsatix.video.clip.edit.coat

import android.graphics.RectF
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.painter.core.model.MotionBlur
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.coat.track.AutoTextTrackCoat
import com.ixsatix.video.clip.edit.coat.track.EffectItem
import com.ixsatix.video.clip.edit.coat.track.EffectTrackCoat
import com.ixsatix.video.clip.edit.coat.track.FilterTrackCoat
import com.ixsatix.video.clip.edit.coat.track.MainTrackCoat
import com.ixsatix.video.clip.edit.coat.track.OverlayTrackCoat
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.coat.track.TextTrackCoat
import com.ixsatix.video.clip.edit.coat.track.WatermarkTrack
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * ClipModel Coat
 */
interface ClipModelCoat {
    /**
     * 原始的数据 ClipModel
     */
    val source: ClipModel

    /**
     * 在需要将 ClipModel 转为 json 保存时使用
     */
    fun toJson2(): String

    /**
     * 图层尺寸的宽高比例
     */
    val canvasRatio: CanvasRatio
    val width: Float

    val height: Float

    /**
     * 导出类型
     */
    var exportType: ExportType

    /**
     * 可操作区域
     */
    var rect: RectF

    /**
     * 封面
     */
    val cover: CoverCoat

    val backgroundCoat: BackgroundCoat

    /**
     * 所有的元素
     */
    val elements: List<ElementCoat>

    /**
     * 所有元素id 用 , 分隔
     */
    val elementIds: String

    /**
     * 水印相关
     */
    val videoTrack: WatermarkTrack

    /**
     * 是否显示水印
     */
    var isShowWatermark2: Boolean

    /**
     * 正片轨道
     */
    val mainTrack: MainTrackCoat

    /**
     * 音频轨道
     */
    val audioTrack: AudioTrackCoat

    /**
     * 画中画轨道
     */
    val pipTrack: PipTrackCoat

    /**
     * 贴纸，转场轨道
     */
    val overlayTrack: OverlayTrackCoat

    /**
     * 转场
     */
    val transitionTrack: EffectItem

    /**
     * 特效
     */
    val effectTrack: EffectTrackCoat

    /**
     * 自动字幕
     */
    val stickerTrack: AutoTextTrackCoat

    /**
     * 滤镜
     */
    val filterTrack: FilterTrackCoat

    /**
     * 文本轨道
     */
    val textTrack: TextTrackCoat

    /**
     * jsonId
     */
    val materialIds: Set<Long>

    /**
     * 背景与元素素材的 id
     */
    val materialIdSet: Set<Long>

    val paths: List<String>

    val motionBlur: MotionBlur?

    /**
     * 全部资源加载完成后调用
     */
    suspend fun onAllResourcesLoaded() {
        // Only elements that implement AsyncCapability are called; all others are skipped.
        elements.filterIsInstance<AsyncCapability>().forEach {
            it.onResourcesLoaded()
        }
    }

    fun resize(width: Float, height: Float)

    /**
     * 整体拷贝
     */
    fun copy(): ClipModelCoat

    /**
     * 刷新version信息
     */
    fun updateVersion() {
        // Each layout adds its own refreshed version and then one for each of its elements. So one
        // layout with three elements yields four strings.
        val versions: MutableList<String> = java.util.ArrayList()
        // When layouts is null, versions stays empty. In that case, or whenever max yields null,
        // the fallback in the assignment below is stored.
        source.layouts?.forEach {
            versions.add(it.refreshVersion())
            for (element in it.elements) {
                versions.add(element.refreshVersion())
            }
        }
        // 没有版本信息时使用默认版本
        source.version = ElementVersionUtils.max(versions) ?: "9.0.0"
    }

    /**
     * 应用滤镜
     */
    fun applyFilter(filter: ElementNewFilter?, time: Long?) {
        // A null filter or null time is passed through unchanged. Elements without
        // ElementCapability keep whatever filter they had.
        for (element in elements) {
            if (element is ElementCapability) {
                // 这里要单独 clone 一个对象使用
                element.setNewFilter(filter?.clone())
                element.setFilterDuration(time)
            }
        }
    }

}
