/*
 * Turns a stored custom mark resource into an editor element. convert2Element picks the watermark,
 * mosaic, word or QR code converter by resource type, then stamps the result with the bean's ids
 * and resets its identity, image URL, visibility and transform. Word records are read as JSON to
 * choose between the pure text parser, the grouped text-stick model and the older rid-keyed
 * format. Parse failures are caught, either inside each converter or in convert2Element, so
 * callers of convert2Element get null rather than an exception.
 */
package com.ixsatix.module.ttxs.imageedit.common.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceContentBean;
import com.ixsatix.module.ttxs.imageedit.text.TextRecordBean;
import com.ixsatix.module.ttxs.imageedit.util.QrElementUtils;
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.google.gson.Gson;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsatix.module.common.gson.HlgGson;

class CustomResourceConverter {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile CustomResourceConverter sInstance;

    private CustomResourceConverter() {

    }

    /**
     * Handles three record shapes, checked in order. A tileImage key gives a mosaic with that URL.
     * A content key gives a mosaic using the originImageURL of the first image in the first
     * layout. Anything else is read by Gson as a full MosaicElementModel. A missing key, a wrong
     * cast or an empty layouts or images array throws inside the try, and the method returns null.
     */
    @Nullable
    @UiThread
    private BaseElement convert2MosaicElement(@NonNull String record) {
        try {
            JSONObject jsonObject = new JSONObject(record);
            if (jsonObject.has("tileImage")) {
                MosaicElementModel mosaicElement = new MosaicElementModel();
                mosaicElement.setFillType(0);
                mosaicElement.setUrl(jsonObject.getString("tileImage"));
                return mosaicElement;
            }
            if (jsonObject.has("content")) {
                JSONObject contentJson = (JSONObject) jsonObject.get("content");
                JSONArray layoutsArray = contentJson.getJSONArray("layouts");
                String imageUrl = ((JSONObject) ((JSONObject) layoutsArray.get(0)).getJSONArray("images")
                        .get(0)).getString("originImageURL");
                MosaicElementModel mosaicElement = new MosaicElementModel();
                mosaicElement.setFillType(0);
                mosaicElement.setUrl(imageUrl);
                return mosaicElement;
            }
            return new Gson().fromJson(record, MosaicElementModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parse errors are not caught here; when this is reached through convert2Element, they end in
     * its catch and the element is null.
     */
    public static BaseElement convert2NewTextStickElement(@NonNull ImageMarkResourceBean bean) {
        return HlgGson.get().fromJson(bean.getRecord(), TextStickGroupElementModel.class);
    }

    /**
     * Prefers the QRCodeGroupElementModel serialized in the record. If the record is empty, fails
     * to parse or parses to null, the element is rebuilt from the bean's content qrInfo through
     * QrElementUtils. Returns null when there is no content or no qrInfo.
     */
    private BaseElement convert2QRCodeElement(@NonNull ImageMarkResourceBean bean) {
        if (!TextUtils.isEmpty(bean.getRecord())) {
            QRCodeGroupElementModel model = null;
            try {
                model = HlgGson.get().fromJson(bean.getRecord(), QRCodeGroupElementModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model != null) {
                return model;
            }
        }
        ImageMarkResourceContentBean contentBean = bean.getContent();
        if (contentBean == null || contentBean.getQrInfo() == null) {
            return null;
        }
        return QrElementUtils.createQrCodeElement(QrElementUtils.buildQrCodeInfo(bean, contentBean));
    }

    /**
     * Backfills the bean's old mark id, record id and custom id from the style JSON, only where
     * the bean still holds 0 or an empty record id. optInt and optString give 0 and an empty
     * string for absent keys. Invalid style JSON is logged and the bean is left unchanged.
     */
    public static BaseElement convert2TextStickElement(@NonNull ImageMarkResourceBean bean, String style) {
        try {
            JSONObject styleObj = new JSONObject(style);
            if (bean.getOldMarkId() == 0L) {
                bean.setOldMarkId(styleObj.optInt("markId"));
            }
            if (TextUtils.isEmpty(bean.getRecordId())) {
                bean.setRecordId(styleObj.optString("recordId"));
            }
            if (bean.getCustomId() == 0L) {
                bean.setCustomId(styleObj.optInt("customId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gson failures are logged and give null; convert2Element then calls clearCellInfo and
     * fixValues only on a non-null result.
     */
    @Nullable
    private WatermarkElementModel convert2WatermarkElement(@NonNull String record) {
        WatermarkElementModel model = null;
        try {
            model = HlgGson.get().fromJson(record, WatermarkElementModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * The pure text test runs first, so a record with type text or markType pure_word never
     * reaches the text-stick test. Example: {"type":"group","category":"text"} becomes a
     * text-stick group. A record that is not valid JSON fails both tests and falls to the
     * old-format parser.
     */
    public static BaseElement convert2WordElement(@NonNull ImageMarkResourceBean bean) {
        String record = bean.getRecord();
        BaseElement element;
        if (isPureTextElementModel(record)) {
            element = convertNewTextElement(bean);
        } else if (isNewTextStickElementModel(record)) {
            element = convert2NewTextStickElement(bean);
        } else {
            element = convertOldTextElement(bean);
        }
        return element;
    }

    @Nullable
    private static BaseElement convertNewTextElement(@NonNull ImageMarkResourceBean resourceBean) {
        return TextElementUtils.parseTextElement(resourceBean.getRecord());
    }

    /**
     * Old-format records wrap a content object whose style string is parsed according to
     * parseType. JSON without rid returns null. A record that is not valid JSON is only logged
     * here and still goes on to Gson. Missing content, an empty style, a null parseType or an
     * unknown parseType give null.
     */
    private static BaseElement convertOldTextElement(@NonNull ImageMarkResourceBean bean) {
        BaseElement element = null;
        try {
            JSONObject recordObj = new JSONObject(bean.getRecord());
            if (!recordObj.has("rid")) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextRecordBean recordBean = HlgGson.get().fromJson(bean.getRecord(), TextRecordBean.class);
        if (recordBean == null) {
            return null;
        }
        TextRecordBean.TextContentBean content = recordBean.getContent();
        if (content == null || TextUtils.isEmpty(content.getStyle())) {
            return null;
        }
        String parseType = content.getParseType();
        if (parseType == null) {
            return null;
        }
        switch (parseType) {
            case "text":
                element = TextElementUtils.parseTextElement(content.getStyle());
                if (element instanceof TextElementModel) {
                    TextElementModel textElementModel = (TextElementModel) element;
                    // Shadow offsets above 5000 on either axis are reset to 0; smaller values,
                    // including negative ones, are kept.
                    if (textElementModel.getShadows() != null) {
                        for (EffectShadow shadow : textElementModel.getShadows()) {
                            if (shadow.getOffsetX() > 5000) {
                                shadow.setOffsetX(0);
                            }
                            if (shadow.getOffsetY() > 5000) {
                                shadow.setOffsetY(0);
                            }
                        }
                    }
                }
                break;
            case "text_stick":
                element = convert2TextStickElement(bean, content.getStyle());
                break;
            default:
                break;
        }
        return element;
    }

    /**
     * The outer null test avoids the lock once the instance exists. The inner test stops two
     * threads that both saw null from creating two instances.
     */
    public static CustomResourceConverter getInstance() {
        if (sInstance == null) {
            synchronized (CustomResourceConverter.class) {
                if (sInstance == null) {
                    sInstance = new CustomResourceConverter();
                }
            }
        }
        return sInstance;
    }

    /**
     * optString yields an empty string for missing keys, so a record lacking type or category
     * gives false, and invalid JSON also gives false.
     */
    private static boolean isNewTextStickElementModel(String record) {
        try {
            JSONObject jsonObject = new JSONObject(record);
            String type = jsonObject.optString("type");
            String category = jsonObject.optString("category");
            return ("flex".equals(type) || "group".equals(type)) && "text".equals(category);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any one of three signs is enough: type text, markType pure_word, or all five font keys that
     * isPureWordType checks.
     */
    private static boolean isPureTextElementModel(String record) {
        try {
            JSONObject jsonObject = new JSONObject(record);
            String type = jsonObject.optString("type");
            String markType = jsonObject.optString("markType");
            return TextUtils.equals("text", type)
                    || TextUtils.equals("pure_word", markType)
                    || isPureWordType(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only that the keys are present, so a key holding JSON null still counts.
     */
    private static boolean isPureWordType(@NonNull JSONObject jsonObject) {
        return jsonObject.has("content") && jsonObject.has("fontSize")
                && jsonObject.has("fontStyle") && jsonObject.has("fontFamily")
                && jsonObject.has("writingMode");
    }

    /**
     * An empty record or a null type returns null before any parsing. An unknown type leaves the
     * element null.
     */
    @Nullable
    @UiThread
    BaseElement convert2Element(String type, @NonNull ImageMarkResourceBean bean) {
        if (TextUtils.isEmpty(bean.getRecord())) {
            return null;
        }
        BaseElement baseElement = null;
        String record = bean.getRecord();
        if (type == null) {
            return null;
        }
        try {
            switch (type) {
                case "watermark":
                    baseElement = convert2WatermarkElement(record);
                    if (baseElement != null) {
                        WatermarkElementModel watermarkElementModel = (WatermarkElementModel) baseElement;
                        watermarkElementModel.clearCellInfo();
                        watermarkElementModel.fixValues();
                    }
                    break;
                case "mosaic":
                    baseElement = convert2MosaicElement(record);
                    break;
                case "word":
                    baseElement = convert2WordElement(bean);
                    break;
                case "qrcode":
                    baseElement = convert2QRCodeElement(bean);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions that escape a converter are logged and sent to the crash report bridge,
            // and the method returns null.
            e.printStackTrace();
            ShadowManager.getCrashReportBridge().postCatchedException(e);
        }
        // Ids come from the bean, not from the record. Identity is regenerated, and any image URL,
        // hidden flag or transform carried in the record is cleared.
        if (baseElement != null) {
            baseElement.resetIdentify();
            baseElement.setMarkId(bean.getMarkId());
            baseElement.setRecordId(bean.getRecordId());
            baseElement.setCustomId(bean.getCustomId());
            baseElement.setSourceId(bean.getSourceId());
            baseElement.setMarkCategoryType(3);
            baseElement.setImageUrl(null);
            baseElement.setHidden(false);
            baseElement.setTransform(null);
        }
        return baseElement;
    }
}
