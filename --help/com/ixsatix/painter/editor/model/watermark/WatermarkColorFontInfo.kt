package com.ixsatix.painter.editor.model.watermark

/**
 * All fields are nullable; iconColors is untyped, unlike the string fields.
 */
data class WatermarkColorFontInfo(
	val titleColor: String?,//标题颜色
	val titleFont: String?,//标题字体
	val infoTextColor: String?,//信息颜色
	val infoTextFont: String?,//信息字体
	val iconColors: Any?,//icon 颜色
	val imageColor: String?// 特殊的图片颜色
)
