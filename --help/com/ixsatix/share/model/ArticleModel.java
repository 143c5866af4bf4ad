package com.ixsatix.share.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Article (PGC) payload mapped by Gson. In ShareModel, an articleId of 0 or more marks content as
 * PGC, and thumb may hold a remote URL or a local file path.
 */
public class ArticleModel implements Serializable {
    /** PGC ID */
    @SerializedName("article_id")
    public int articleId;
    /** PGC URL */
    @SerializedName("detail_url")
    public String detailUrl;
    /** 是否显示摘要 */
    @SerializedName("show_summary")
    public int showSummary;
    /** 摘要 */
    @SerializedName("summary")
    public String summary;
    /** 标题 */
    @SerializedName("title")
    public String title;
    /** 缩略图 */
    @SerializedName("thumb")
    public String thumb;
    /** 视频 */
    @SerializedName("video")
    public String video;
    /** 描述 */
    @SerializedName("words")
    public String words;
    /** 类型 */
    @SerializedName("type")
    public String type;
    /** 画册模版图片 */
    @SerializedName("images")
    public List<TempalteImage> images;

    /**
     * One album template image. For PGC content, a non-empty images list makes
     * ShareModel.hasImage() true.
     */
    public static class TempalteImage implements Serializable{
        /** 图片（网络地址）*/
        @SerializedName("picture")
        public String picture;
        /** 素材ID */
        @SerializedName("material_id")
        public int materialId;
        /** 类型 */
        @SerializedName("type")
        public int type;
        /** 修改时间 */
        @SerializedName("modified_at")
        public int modifiedAt;
        /** 原作者 */
        @SerializedName("credit")
        public int credit;
    }
}
