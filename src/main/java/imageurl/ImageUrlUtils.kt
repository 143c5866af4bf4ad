package imageurl

import app.image.OssUrlResizer

/** Image urls of the cloud storage in other sizes and formats. */
object ImageUrlUtils {

    /** The url of the image's thumbnail: [width] px wide, in [format] (e.g. "webp"). */
    @JvmStatic
    fun buildThumbnailUrl(url: String?, width: Int, format: String): String =
        OssUrlResizer.resize(url, "image/resize,w_$width/format,$format")
}
