/*
 * Room entity storing one material: its id, type, price, user role, update time and raw JSON
 * content string. Callers run parseContent2Element to turn the content into a single editor
 * element, or parseContent2ImageTemplateModel to turn it into a full template model, then read the
 * result through getContentElement, getImageTemplateModel or getContentLayouts. Those parsed
 * results and preview are marked Ignore, so Room does not persist them and they are null on a
 * freshly loaded row until a parse method runs. Both parse methods catch their own exceptions, so
 * a failure leaves the target field as it was or only partly set.
 */
package com.ixsatix.module.ttxs.imageedit.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.ttxs.imageedit.bean.dam.UploadElementContentBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel;
import com.ixsatix.module.ttxs.imageedit.util.ContentFixUtil;
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkTemplateCache;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.model.StickElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;


import com.ixsatix.module.ttxs.imageedit.util.template.LayoutChecker;

import app.common.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixsatix.module.common.gson.HlgGson;

import com.ixsatix.module.ttxs.imageedit.common.data.StickerElementConverter;

@Entity
public class MarkMaterialContentBean implements Serializable {

    /**
     * Room primary key; the same value keys the watermark group cache in parseContent2Element.
     */
    @PrimaryKey
    private long id;
    private @Nullable
    String type;
    @SerializedName("updated_at")
    private long updatedAt;
    private int price;
    @SerializedName("user_over_role")
    private int userOverRole;
    private int hasFixedNegativeId;
    /**
     * Raw JSON that both parse methods read; Room persists it while the parsed forms below are not
     * stored.
     */
    private @Nullable
    String content;
    private @Nullable
    @Ignore
    PreviewBean preview;

    /**
     * Set by parseContent2Element; null until that method reaches a branch that assigns it.
     */
    private @Nullable
    @Ignore
    BaseElement contentElement;

    /**
     * Set by parseContent2ImageTemplateModel and also backing getContentLayouts.
     */
    private @Nullable
    @Ignore
    ImageEditorContentModel imageTemplateModel;

    private long damId;

    /**
     * Returns null rather than an empty list when no template model has been parsed or it holds no
     * layouts, so callers need only a null check.
     */
    @Nullable
    public List<PainterInfo.Layout> getContentLayouts() {
        if (imageTemplateModel == null || imageTemplateModel.getLayouts().isEmpty()) {
            return null;
        }
        return imageTemplateModel.getLayouts();
    }

    /**
     * Builds contentElement from content according to type, compared case-insensitively.
     * Background, mosaic and border have their own parsers; every other type reads the "model"
     * object, where a model of type image becomes a sticker whatever the outer type. For
     * watermark, the group list is cached under this id before the model is read.
     */
    public void parseContent2Element() {
        try {
            String rootGroupsKey = "groupsV2";
            Gson mDefaultGson = new GsonBuilder().create();
            Gson mBaseGson = new Gson();
            String content = this.getContent();
            // Malformed content throws here, and the catch below reports it with contentElement
            // left unchanged.
            JSONObject contentJson = new JSONObject(content);
            String type = this.getType();
            if ("background".equalsIgnoreCase(type)) {
                parseBackgroundContentElement(contentJson);
            } else if ("mosaic".equalsIgnoreCase(type)) {
                // Mosaic is the only branch that deserializes the whole content object instead of
                // its model child.
                this.contentElement = mDefaultGson.fromJson(content, MosaicElementModel.class);
            } else if ("border".equalsIgnoreCase(type)) {
                this.contentElement = mDefaultGson.fromJson(contentJson.getJSONObject("model").toString(), InnerBorderElementModel.class);
                // Forces the type to innerBorder, overriding any type in the model JSON.
                contentElement.setType("innerBorder");
                // If layout is missing this throws after contentElement is assigned, so the
                // element stays without its border width.
                parseInnerBorderContentElement(contentElement, contentJson);
            } else {
                if ("watermark".equalsIgnoreCase(type)) {
                    String groupsKey = null;
                    // groupsV2 wins when both keys exist; with neither key nothing is cached and
                    // parsing goes on to the model.
                    if (contentJson.has(rootGroupsKey)) {
                        groupsKey = rootGroupsKey;
                    } else if (contentJson.has("groups")) {
                        groupsKey = "groups";
                    }
                    if (groupsKey != null) {
                        String jsonString = contentJson.getJSONArray(groupsKey).toString();
                        Type listType = new TypeToken<List<GroupElementModel>>() {
                        }.getType();
                        List<GroupElementModel> groupList = HlgGson.get().fromJson(jsonString, listType);
                        // Old-format groups are upgraded one by one through convert2TemplateV2, so
                        // both branches cache V2 groups; a null parsed list caches an empty one.
                        if ("groups".equals(groupsKey)) {
                            List<GroupElementModel> groupsV2 = new ArrayList<>();
                            if (groupList != null) {
                                for (GroupElementModel group : groupList) {
                                    groupsV2.add(WatermarkElementUtils.convert2TemplateV2(group));
                                }
                            }
                            WatermarkTemplateCache.getInstance().putGroups(getId(), groupsV2);
                        } else {
                            WatermarkTemplateCache.getInstance().putGroups(getId(), groupList);
                        }
                    }
                }
                // A missing or non-object model ends parsing quietly, leaving contentElement
                // unchanged.
                JSONObject modelJson = contentJson.optJSONObject("model");
                if (modelJson == null) {
                    return;
                }
                // Checked before the outer type, so an image model under a path or qrcode material
                // still becomes a sticker.
                if ("image".equalsIgnoreCase(modelJson.optString("type"))) {
                    // The loop field is normalised from boolean to number before StickElementModel
                    // is read, and the result goes through StickerElementConverter.
                    this.contentElement = StickerElementConverter.convert(mBaseGson.fromJson(adapterElementLoop(modelJson.toString()).toString(), StickElementModel.class));
                    this.contentElement.setCategory("sticker");
                } else if ("path".equalsIgnoreCase(type)) {
                    this.contentElement = mDefaultGson.fromJson(modelJson.toString(), PathElementModel.class);
                } else if ("qrcode".equalsIgnoreCase(type)) {
                    this.contentElement = HlgGson.get().fromJson(modelJson.toString(), QRCodeGroupElementModel.class);
                } else {
                    // 通用的基础元素
                    this.contentElement = HlgGson.get().fromJson(modelJson.toString(), BaseElement.class);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing layout in the background or border branches, is
            // printed and reported with the material id and message; nothing is rethrown.
            e.printStackTrace();
            PhotoEditWindLogUtils.INSTANCE.parseContentToElementError(String.valueOf(id), e.getMessage());
        }
    }

    // 背景特殊处理
    private void parseBackgroundContentElement(JSONObject json) throws JSONException {
        // The layout object is required, and its absence throws to the caller. An image takes
        // precedence: colour and gradient are read only when no image was set. Example:
        // {"backgroundImage":"","backgroundColor":"#fff"} yields a colour background because the
        // empty URL creates no image element.
        BackgroundElementModel element = new BackgroundElementModel();
        JSONObject layout = json.getJSONObject("layout");
        if (layout.has("backgroundImage")) {
            String urlStr = layout.getString("backgroundImage");
            if (StringUtils.isNotEmpty(urlStr)) {
                ImageBoxElementModel imageBoxElement = new ImageBoxElementModel();
                imageBoxElement.setUrl(urlStr);
                //取得backgroundImageInfo，设置给image
                if (layout.has("backgroundImageInfo")) {
                    // Bad image info only loses the natural size and transform; the image element
                    // is still attached.
                    try {
                        JSONObject json_backgroundImageInfo = layout.getJSONObject("backgroundImageInfo");
                        UploadElementContentBean.BackgroundImageInfo backgroundImageInfo = new GsonBuilder().create().fromJson(json_backgroundImageInfo.toString(), UploadElementContentBean.BackgroundImageInfo.class);
                        imageBoxElement.setNaturalWidth(backgroundImageInfo.getWidth());
                        imageBoxElement.setNaturalHeight(backgroundImageInfo.getHeight());
                        imageBoxElement.setImageTransform(backgroundImageInfo.getTransform());
                    } catch (Exception e) {
                        AppLogger.log("parseBackground_imageInfo", e.getMessage());
                    }
                }
                element.setImageElement(imageBoxElement);
            }
        }

        if (element.getImageElement() == null) {
            if (layout.has("backgroundColor")) {
                element.setColor(layout.getString("backgroundColor"));
            }
            if (layout.has("backgroundGradient")) {
                JSONObject json_gradient = layout.getJSONObject("backgroundGradient");
                GradientInfo gradient = new GsonBuilder().create().fromJson(json_gradient.toString(), GradientInfo.class);
                element.setGradient(gradient);
            }
        }

        // Portrait URL and watermark flag apply whether the background is an image, a colour or a
        // gradient.
        if (layout.has("backgroundImagePortrait")) {
            element.setPortraitUrl(layout.getString("backgroundImagePortrait"));
        }
        if (layout.has("backgroundWatermarkEnable")) {
            element.setWatermarkEnable(layout.getBoolean("backgroundWatermarkEnable"));
        }

        // Assigned only after every required read succeeds, so a JSONException earlier leaves the
        // previous contentElement in place.
        this.contentElement = element;
    }

    /**
     * Does nothing for any element that is not an InnerBorderElementModel. Reads
     * layout.border.width into a float, and a width that is not numeric becomes 0.
     */
    private void parseInnerBorderContentElement(@NonNull BaseElement element, JSONObject json) throws JSONException {
        if (!(element instanceof InnerBorderElementModel)) {
            return;
        }
        InnerBorderElementModel innerBorderElement = (InnerBorderElementModel) element;

        JSONObject layout = json.getJSONObject("layout");
        if (layout.has("border")) {
            JSONObject json_border = layout.getJSONObject("border");
            if (json_border.has("width")) {
                innerBorderElement.setBorderWidth((float) json_border.optDouble("width", 0));
            }
        }
    }

    /**
     * Turns a boolean loop flag into a number, true to 0 and false to 1, so {"loop":true} becomes
     * {"loop":0}. A missing or already numeric loop is returned unchanged.
     */
    private JsonObject adapterElementLoop(String json) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
        JsonPrimitive loopValue = jsonObject.getAsJsonPrimitive("loop");
        if (loopValue == null) {
            return jsonObject;
        }
        if (loopValue.isBoolean()) {
            jsonObject.remove("loop");
            boolean loop = loopValue.getAsBoolean();
            if (loop) {
                jsonObject.addProperty("loop", 0);
            } else {
                jsonObject.addProperty("loop", 1);
            }
            return jsonObject;
        }
        return jsonObject;
    }

    /**
     * Builds imageTemplateModel from content after ContentFixUtil.fixMaterialUrls rewrites it
     * using this id. It then stamps every painter with this template's id and type, sets the edit
     * type and runs LayoutChecker on each layout. Exceptions are only printed, so a failure can
     * leave a partly prepared model in place.
     */
    public void parseContent2ImageTemplateModel() {
        try {
            String content = ContentFixUtil.fixMaterialUrls(this.getContent(), this.id);
            // Null or empty content after fixing leaves imageTemplateModel as it was.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            this.imageTemplateModel = HlgGson.get().fromJson(content, ImageEditorContentModel.class);
            if (this.imageTemplateModel == null) {
                return;
            }
            setTemplateInfo(this.imageTemplateModel, type, this.id);
            // Copied only for a non-empty type; otherwise the model keeps its own edit type.
            if (!TextUtils.isEmpty(this.type)) {
                this.imageTemplateModel.setEditType(this.type);
            }
            for (PainterInfo.Layout layout : this.imageTemplateModel.getLayouts()) {
                LayoutChecker.check(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each PainterInfo its own TemplateInfoBean holding the template id, the type and a null
     * third argument; a null model is ignored.
     */
    private void setTemplateInfo(@Nullable ImageEditorContentModel imageTemplateModel, String templateType, long templateId) {
        if (imageTemplateModel == null) {
            return;
        }
        List<PainterInfo> painterInfoList = imageTemplateModel.getPainterInfoList();
        for (PainterInfo painterInfo : painterInfoList) {
            TemplateInfoBean templateInfoBean = new TemplateInfoBean(templateId, templateType, null);
            painterInfo.setTemplateInfo(templateInfoBean);
        }
    }

    public @Nullable
    BaseElement getContentElement() {
        return contentElement;
    }

    public @Nullable
    ImageEditorContentModel getImageTemplateModel() {
        return imageTemplateModel;
    }

    public String getContent() {
        return this.content;
    }

    public long getDamId() {
        return this.damId;
    }

    public int getHasFixedNegativeId() {
        return this.hasFixedNegativeId;
    }

    public long getId() {
        return this.id;
    }

    public PreviewBean getPreview() {
        return this.preview;
    }

    public int getPrice() {
        return this.price;
    }

    public String getType() {
        return this.type;
    }

    /**
     * 获取更新时间
     *
     * @return 更新时间
     */
    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public int getUserOverRole() {
        return this.userOverRole;
    }

    /**
     * 判断是否有效
     *
     * @param templateUpdatedAt 更新时间
     * @return true-有效，false-无效
     */
    public boolean isValid(long templateUpdatedAt) {
        // Valid when this copy is at least as new as the given time: an updatedAt of 120 is valid
        // against 100 or 120 but not against 121.
        return this.getUpdatedAt() >= templateUpdatedAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDamId(long damId) {
        this.damId = damId;
    }

    public void setHasFixedNegativeId(int hasFixedNegativeId) {
        this.hasFixedNegativeId = hasFixedNegativeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPreview(PreviewBean previewBean) {
        this.preview = previewBean;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserOverRole(int userOverRole) {
        this.userOverRole = userOverRole;
    }

    /**
     * Nullable url holder; Room ignores it, so it is filled only by Gson or setPreview.
     */
    public static class PreviewBean implements Serializable {

        private @Nullable
        String url;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public interface OnParseContentListener {

        void onComplete();
    }
}
