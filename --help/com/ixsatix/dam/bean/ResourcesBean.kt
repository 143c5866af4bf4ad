package com.ixsatix.dam.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class ResourcesBean(
        @SerializedName("id") var id: Long,//ID
        @SerializedName("title") var title: String?,//标题
        @SerializedName("type") val type: String?,//资源类型
        @SerializedName("format") val format: String?,//文件格式
        @SerializedName("content_type") val contentType: Int,//内容类型
        @SerializedName("category_ids") var categoryIds: List<Long>?,
        @SerializedName("tag_ids") var tagIds: List<Long>?,
        @SerializedName("preview") val preview: Preview?,
        @SerializedName("composite_preview") val compositePreview: CompositePreview?,
        @SerializedName("sort") val sort: Int,//排序规则
        @SerializedName("client") val client: String?,
        @SerializedName("ref_id") val refId: Long,
        @SerializedName("has_content") val hasContent: Boolean,
        @SerializedName("source_types") val sourceTypes: String?,
        @SerializedName("updated_at") val updatedAt: Long?,//该模板创建/修改时间
        @SerializedName("source_url") val sourceUrl: String?,//收藏的原始素材地址
        @SerializedName("source_id") val sourceId: Long,//收藏的原始素材ID
        @SerializedName("expired_minutes") val expiredMinutes: Int, //过期时间
        @SerializedName("upload_status") var uploadStatus: Int?,
        var isSelected: Boolean,
        var layoutType: String?,
        @SerializedName("payment_tag")
        val paymentTag: String? = null,
        @SerializedName("business")
        val business: Business? = null,
        @SerializedName("query_id")
        val queryId: String?=null,
        @SerializedName("finish")
        val finish: Boolean?=null
) : Parcelable {

    /**
     *      categoryNames and tagNames
     *      hold the display names of the categories and tags; they are not written to the parcel.
     **/
    @IgnoredOnParcel
    var tagNames: ArrayList<String>? = null
    // Fields declared in the class body are left out of equals, hashCode, copy and toString, and
    // they are null again after unparceling.
    @IgnoredOnParcel
    var categoryNames: ArrayList<String>? = null

    //tracking data, not written to the parcel
    @IgnoredOnParcel
    var trackData: Any? = null

    //type name
    fun getTypeName(): String {
        // Templates (contentType 0) are labelled by type. Every other contentType, not just 1, is
        // labelled by file format.
        return when (contentType) {
            0 -> {
                // Matching is exact and case-sensitive. A null or unlisted type gives "".
                when (type) {
                    "ppt", "pptx" -> "PPT"
                    "gif" -> "GIF"
                    "poster", "image_mark", "matting", "plog", "odyssey", "flow", "list",
                    "image" -> "图片"
                    "movie", "clipper" -> "视频"
                    "h5_bargraph", "web_page" -> "H5"
                    "puzzle" -> "拼图"
                    else -> ""
                }
            }
            else -> {
                // jpg, jpeg and png get no label, a null format gives "", and any other format is
                // shown upper-cased, e.g. "mp4" becomes "MP4".
                if (isImageFormat) "" else format?.uppercase(Locale.getDefault()) ?: ""
            }
        }
    }

    //is template
    val isTemplate: Boolean
        get() = this.contentType == 0

    //is material
    val isMaterial: Boolean
        get() = this.contentType == 1

    val isImageFormat: Boolean
        get() = this.format.equals("jpg", ignoreCase = true) || this.format.equals("jpeg", ignoreCase = true) || this.format.equals("png", ignoreCase = true)

    val isFontType: Boolean
        get() = this.type == "font"

    val isWebPage: Boolean
        get() = this.type.equals("web_page", ignoreCase = true)

    val isH5Bargraph: Boolean
        get() = this.type.equals("h5_bargraph", ignoreCase = true)

    val isH5Type: Boolean
        get() = this.type.equals("h5_bargraph", ignoreCase = true) || isWebPage

    val isImageType: Boolean
        get() = this.type == "image" || this.type == "plog" || this.type == "image_mark"

    val isMovieType: Boolean
        get() = this.type == "movie"

    // "video" counts here even though getTypeName gives it no label.
    val isVideoType: Boolean
        get() = this.type == "movie" || this.type == "video"

    val isCollageType: Boolean
        get() = this.type == "puzzle"

    val isClipperType: Boolean
        get() = this.type == "clipper"

    val isMusic: Boolean
        get() = this.type == "music"

    // This compares case-sensitively while isH5Type ignores case, so "WEB_PAGE" counts as H5 but
    // not as odyssey.
    val isOdyssey: Boolean
        get() = this.type == "h5_bargraph" || this.type == "web_page"

    // Only templates qualify. "image_mark", "matting", "clipper" and the H5 types get a label in
    // getTypeName but are excluded here.
    fun isEditShow(): Boolean {
        return (type == "poster" || type == "list"
                || type == "flow" || type == "image"
                || type == "plog" || type == "movie"
                || type == "ppt" || type == "pptx"
                || type == "gif" || type == "puzzle"
                || type == "odyssey"
                ) && isTemplate
    }
}
