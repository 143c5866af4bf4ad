/*
 * Matting request payload that Gson serialises. It carries the source URL, scene, feathering
 * radius, image mode and pixel size, while @Transient keeps the local path out of the JSON.
 */
package com.ixsatix.module.ttxs.imageedit.module.matting.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixsatix.painter.core.utils.BitmapLoader

@Keep
data class MattingContent constructor(
    //本地路径
    @Transient var localPath: String,
    //源图片的url地址
    @SerializedName("sourceImage")
    var url: String? = null,
    //处理场景
    val scene: String? = null,
    //羽化程度
    val featheringRadius: Int = 1,

    @SerializedName("image_mode")
    val imageMode: Int = 1

) {

    @SerializedName("imageWidth")
    var width: Int

    @SerializedName("imageHeight")
    var height: Int

    init {
        // size[0] is the width and size[1] the height, so building an instance reads the file at
        // localPath.
        val size = BitmapLoader.getImageSize(localPath)
        width = size[0]
        height = size[1]
    }


    /**
     * Re-reads the size after the file at localPath changes.
     */
    fun initWidthHeight() {
        val size = BitmapLoader.getImageSize(localPath)
        width = size[0]
        height = size[1]
    }
}
