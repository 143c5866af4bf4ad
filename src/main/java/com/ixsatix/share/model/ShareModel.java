/*
 * Carries what one share needs: a type code, text, an optional article, images, video paths and
 * references. The static builders turn share JSON into a URL-type model backed by an ArticleModel,
 * writing a bundled logo to the cache as the thumbnail when no image URL is given. isPGC gates the
 * article-based branches in getContent, hasImage and hasVideo, while isImage and isVideo look only
 * at the model's own media.
 */
package com.ixsatix.share.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.shadowinterface.model.Image;
import com.ixsatix.share.R;
import com.google.gson.annotations.SerializedName;

import storage.PathProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.share.MediaUriUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModel implements Serializable {
    /**
     * Codes stored in type; this class itself assigns only TYPE_URL, in the JSON builder.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_REF = 3;
    public static final int TYPE_URL = 4;
    public static final int TYPE_TEXT = 5;
    public static final int TYPE_LINK = 6;
    public static final int TYPE_SHARE = 7;

    public final static String DEFAULT_IMAGE_URL = "https://img.example-app.example/app_share_logo.png";

    /**
     * PGC
     */
    public ArticleModel article;
    public int type;
    public String words;
    public String content;
    public Team team; // 团队模型

    public String preview_url;
    /**
     * 拼接的分享文本
     */
    public String mDefaultContent;

    public String video;// 视频地址

    public String videoLocalPath;

    public List<Image> images;

    public List<ReferencesModel> refs;
    /**
     * 发布动态时对应的id
     */
    @SerializedName("post_id")
    public long postId;

    /**
     * The JSONObject is built empty, so optJSONObject(platform) returns null and the overload
     * below uses name and webUrl as they are, with the bundled logo as thumbnail.
     */
    public static ShareModel createShareModelByShareJson(String name, String webUrl, String platform) {
        JSONObject dataJo = new JSONObject();
        JSONObject result = dataJo.optJSONObject(platform);
        return createShareModelByShareJson(name, webUrl,result);
    }

    /**
     * 将分享的json转成shareModel
     *
     * @param shareJo 用于分享的json
     */
    public static ShareModel createShareModelByShareJson(String name, String webUrl, JSONObject shareJo) {
        // Declared outside the JSON block so both stay "" when shareJo is null.
        String imageUrl = "";
        String summary = "";

        if (shareJo != null) {
            String title = "";
            String redirect = "";
            try {
                // A missing title or redirect keeps the passed name or webUrl; a missing summary
                // or image keeps its "" default.
                title = shareJo.optString("title", name);
                summary = shareJo.optString("summary", "");
                redirect = shareJo.optString("redirect_url", webUrl);
                // Unlike the opt calls, getString throws JSONException when image_url is absent;
                // title, summary and redirect are read by then, imageUrl stays "", and the logo
                // branch is taken.
                imageUrl = shareJo.getString("image_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Applied after the try so values read before any exception still replace the
            // arguments.
            name = title;
            webUrl = redirect;
        }

        ArticleModel model = new ArticleModel();
        // An empty image URL decodes the share_logo drawable and writes it to the cache directory
        // as share_logo.png on each such call; that local file path, not a URL, becomes thumb.
        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap shareBitmap = BitmapFactory.decodeResource(IxsatixApplication.getContext().getResources(), R.drawable.share_logo);
            String logoPath = PathProvider.getInstance().cachePath + "share_logo.png";
            FileUtils.saveBitmap(shareBitmap, logoPath);
            model.thumb = logoPath;
        } else {
            model.thumb = imageUrl;
        }
        model.detailUrl = webUrl;
        model.title = name;
        model.summary = summary;

        // Only type and article are set, so words, images and video stay null on the returned
        // model.
        ShareModel shareModel = new ShareModel();
        shareModel.type = ShareModel.TYPE_URL;
        shareModel.article = model;
        return shareModel;
    }

    /**
     * Formats main_share_invitation with name and detailUrl as its two arguments; getContent
     * formats the same string itself and does not read mDefaultContent.
     */
    public void setDefaultContent(String name, String detailUrl) {
        mDefaultContent = String.format(IxsatixApplication.getContext().getString(R.string.main_share_invitation), name, detailUrl);
    }

    /**
     * PGC与链接组合内容
     */
    public String getContent() {
        // For an article with a non-empty summary, the text is the invitation built from its title
        // and detailUrl; otherwise the article's words, or the model's words if those are empty.
        // Any empty result falls back to words, so a JSON-built model with no summary returns
        // null.
        String content = null;
        if (isPGC()) {
            if (isPGCWithLink()) {
                content = String.format(IxsatixApplication.getContext().getString(R.string.main_share_invitation), this.article.title, this.article.detailUrl);
            } else if (TextUtils.isEmpty(this.article.words)){
                content = words;
            }else{
                content = this.article.words;
            }
        }
        return TextUtils.isEmpty(content) ? words : content;
    }

    /**
     * 是PGC
     */
    public boolean isPGC() {
        // articleId defaults to 0 and the JSON builder never sets it, so any non-null article
        // counts; only a negative id excludes one.
        return article != null && article.articleId >= 0;
    }

    /**
     * 是PGC，且有链接
     */
    public boolean isPGCWithLink() {
        // A non-empty summary, not detailUrl, is what marks the article as having a link.
        return isPGC() && !TextUtils.isEmpty(article.summary);
    }

    public String getVideoPreviewUrl() {
        return preview_url;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Without an article the returned model is empty; thumb may be a local cache path when the
     * JSON builder used the logo.
     */
    public ShareLinkModel getShareLinkModel() {
        ShareLinkModel model = new ShareLinkModel();
        if (this.article != null) {
            model.setTitle(this.article.title);
            model.setContent(this.article.summary);
            model.setUrl(this.article.detailUrl);
            model.setImgUrl(this.article.thumb);
        }
        return model;
    }

    /**
     * Null or empty images give an empty list; each localPath becomes a share Uri through
     * MediaUriUtils with "" as its third argument.
     */
    public ArrayList<Uri> getUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (Image image:images) {
                uris.add(MediaUriUtils.getShareUri(IxsatixApplication.getContext(), new File(image.localPath), ""));
            }
        }
        return uris;
    }

    public String getVideoPath() {
        return this.video;
    }

    /**
     * False only when the model's own images are empty and there is no article with non-empty
     * images; otherwise true.
     */
    public boolean hasImage() {
        return !((images == null || images.isEmpty()) &&
                (!isPGC() || article.images == null || article.images.isEmpty()));
    }

    public boolean hasReferencesModel() {
        return refs != null && !refs.isEmpty();
    }

    /**
     * Like isVideo, but an article's video also counts.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoLocalPath) || !TextUtils.isEmpty(video) || (isPGC() && !TextUtils.isEmpty(article.video));
    }

    public boolean isImage() {
        return !(images == null || images.isEmpty());
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(videoLocalPath) || !TextUtils.isEmpty(video);
    }

    /**
     * Sets video, not videoLocalPath, though either makes isVideo true.
     */
    public void setVideoPath(String videoPath) {
        this.video = videoPath;
    }
}
