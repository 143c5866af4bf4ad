package com.ixsatix.painter.editor.export

import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCoverConfig
import java.io.Serializable

/**
 * 图片导出参数
 */
data class PainterInfoExportBean(
    /**
     * 导出类型，视频为 "video"
     */
    val exportType: String,

    /**
     * PainterInfo 实例
     */
    var painterInfo: PainterInfo,

    /**
     * [ExportCoverConfig] 实例
     */
    var exportCoverConfig: ExportCoverConfig?,

    /**
     * 导出目录
     */
    @Transient
    val exportDir: String,

    /**
     * 是否保存到相册
     */
    @Transient
    val isExportToAlbum: Boolean,

    /**
     * 在导出视频时是否把封面导出，默认为 true
     */
    val exportVideoWithCover: Boolean = true,
    /**
     * 视频封面地址
     */
    val videoCoverPath: String? = null,
) : Serializable{

    /**
     * 深拷贝一份副本
     */
    fun deepCopy() = this.copy(
        painterInfo = painterInfo.clone(),
        exportCoverConfig = exportCoverConfig?.clone()
    )
}
