package com.ixsatix.share.model;

import com.ixsatix.shadowinterface.model.Image;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A share's reference to PGC content. materialId is the PGC item, and dataId points to the
 * material or data template that dataType selects.
 */
public class ReferencesModel implements Serializable {

    /**
     * The dataType value for a data template.
     */
    public static final int TYPE_DATA_TEMPLATE = 1;

    /**
     * PGC的素材/数据模板ID
     */
    @SerializedName("material_id")
    public long materialId;
    /**
     * 引用类型：2代表视频
     */
    @SerializedName("ref_type")
    public int refType;
    /**
     * 数据类型：1、数据模板
     */
    @SerializedName("data_type")
    public int dataType;
    /**
     * 对应素材ID或数据模板ID
     */
    @SerializedName("data_id")
    public long dataId;
    /**
     * PGC数据/模板信息
     */
    @SerializedName("data_info")
    public DataInfo dataInfo;

    /**
     * 分享引用的PGC内容的ID
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 分享引用时的内容缩略图信息
     */
    @SerializedName("preview_info")
    public PreviewInfo previewInfo;


    public static class DataInfo implements Serializable {
        /**
         * 素材授权模式
         */
        public int credit;
        /**
         * 是否收藏
         */
        public int favorite;
        /**
         * 级别
         */
        public int grade;
        /**
         * 素材图片
         */
        @Deprecated
        public List<Image> image;
        /**
         * 素材截取Code
         */
        public String materialCacheCode;
        /**
         * 素材material_id
         */
        @SerializedName("material_id")
        public long materialId;
        /**
         * 修改时间的时间戳
         */
        public long modified_at;
        /**
         * 预览图
         */
        @SerializedName("preview_info")
        public Image preview;
        /**
         * 模板rule_id
         */
        @SerializedName("rule_id")
        public int ruleId;
    }

    /**
     * 预览信息
     */
    public static class PreviewInfo implements Serializable {
        /**
         * 缩略图地址
         */
        public String url;
        /**
         * 高度
         */
        public long height;
        /**
         * 宽度
         */
        public long width;
        /**
         * 渐变背景色
         */
        public String hex;
        /**
         * 预览视频
         */
        @SerializedName("partial_video")
        public String partialVideo;
        /**
         * 缩略图
         */
        public Image preview;

        /**
         * 视频
         */
        public String video;

    }

    /**
     * refType 2 marks a video reference. No other value counts as video.
     */
    public boolean isVideoTemplate() {
        return refType == 2;
    }
}
