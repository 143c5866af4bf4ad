/*
 * Models one marking resource, such as a sticker, QR code or dam item, stored in a Room table and
 * mapped from JSON. Two integer codes drive its behaviour. categoryType says where the item comes
 * from (0 resource, 3 recent, 4 dam, 5 mobile photo). displayType says how a list shows it, using
 * the ImageMarkDisplayType values. Matching methods compare an item with an editor element or with
 * another item, picking the key by category. Recent custom QR codes carry a JSON record, and
 * parseQRCodeCustomContent turns that record into preview, picture and content.
 */
package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.module.common.gson.HlgGson;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.ixsatix.foundations.sdk.sql.base.BaseEntity;
import com.ixsatix.module.common.model.record.ImageRecord;
import com.ixsatix.module.ttxs.imageedit.bean.record.QRCodeCustomRecordBean;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;



import com.ixsatix.module.ttxs.imageedit.common.data.MarkResourceUrls;

@Entity(tableName = "ImageMarkResourceBeanV3")
public class ImageMarkResourceBean extends BaseEntity implements Cloneable, Selectable {

    /**
     * 自增id，表名表数据逻辑id
     */
    @PrimaryKey(autoGenerate = true)
    private int logicId;

    private String categoryId;

    @SerializedName("cms_id")
    private long markId;


    @SerializedName("mark_id")
    private long oldMarkId;
    private String functionType;
    /**
     * Read from the user bridge each time an instance is constructed; setUserId overwrites it.
     */
    private long userId = ShadowManager.getUserBridge().getUserId();
    @SerializedName("record_id")
    private String recordId;
    private String record;
    private String preview;

    @SerializedName("picture")
    private String picture;

    /**
     * Marked transient, so Gson skips it and the value comes only from setDisplayType. It defaults
     * to 0 (RESOURCE).
     */
    private transient int displayType = 0;
    private String title;
    @Ignore
    private String tip;
    /**
     * 云空间id
     */
    private long damId;
    /**
     * Codes used in this class: 0 resource, 3 recent (markRecent), 4 dam (markDam) and 5 mobile
     * photo.
     */
    private int categoryType = 0;

    @Ignore
    private long duration;

    @Ignore
    private transient boolean isDeleteChecked;

    @Ignore
    private boolean dataFromStore;

    @SerializedName("payment_tag")
    private String paymentTag;

    @Ignore
    private boolean isSelected;

    private int price;

    @SerializedName("item_price")
    private float itemPrice;

    @Ignore
    private transient boolean isShowLoading;

    @Ignore
    @Nullable
    private ImageMarkResourceContentBean content;


    @SerializedName("user_over_role")
    private int userOverRole;

    @SerializedName("custom_id")
    private long customId;

    /**
     * Read only together with category 3: 2 means a recent dam item and 3 a recent custom item.
     */
    private int sourceFrom;

    /**
     * 自定义创建时间
     */
    @SerializedName("modified_at")
    private long modifiedAt;

    private int previewWidth;

    private int previewHeight;

    @Ignore
    private boolean isGif;

    private long recentId;

    /**
     * 记录上传到dam时的目标id
     */
    private String sourceId;

    /**
     * Picks the first usable source in this order: an absolute preMarkUrl (starting with "http" or
     * "/"), an absolute path, a relative path, then a relative preMarkUrl. Relative values get the
     * prefix for resourceId.
     */
    public static String getQrcodeImageUrl(final String resourceId, String path, String preMarkUrl) {
        if (!TextUtils.isEmpty(preMarkUrl) && (preMarkUrl.startsWith("http") || preMarkUrl.startsWith("/"))) {
            return preMarkUrl;
        }
        if (!TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("http"))) {
            return path;
        }
        if (!TextUtils.isEmpty(path)) {
            // Example: preMarkUrl "" and path "img/a.png" fail the first two checks, so the result
            // is the prefix for resourceId followed by "img/a.png".
            return MarkResourceUrls.getResourceUrlPrefix(resourceId) + path;
        }
        if (!TextUtils.isEmpty(preMarkUrl)) {
            return MarkResourceUrls.getResourceUrlPrefix(resourceId) + preMarkUrl;
        }
        // Reached only when both path and preMarkUrl are empty.
        return "";
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    @Nullable
    public ImageMarkResourceContentBean getContent() {
        return content;
    }

    public long getCustomId() {
        return customId;
    }

    public long getDamId() {
        return damId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public long getDuration() {
        return duration;
    }

    @NonNull
    public String getFunctionType() {
        return functionType;
    }

    public float getItemPrice() {
        return itemPrice;
    }

    public int getLogicId() {
        return logicId;
    }

    public long getMarkId() {
        return markId;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public long getOldMarkId() {
        return oldMarkId;
    }

    public String getPaymentTag() {
        return paymentTag;
    }

    public String getPicture() {
        return picture;
    }

    public String getPreview() {
        return preview;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPrice() {
        return price;
    }

    public long getRecentId() {
        return recentId;
    }

    public String getRecord() {
        return record;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserOverRole() {
        return userOverRole;
    }

    public boolean isDam() {
        return categoryType == 4;
    }

    public boolean isDataFromStore() {
        return dataFromStore;
    }

    public boolean isDeleteChecked() {
        return isDeleteChecked;
    }

    public boolean isEntranceDisplayType() {
        return displayType == ImageMarkDisplayType.ENTRANCE;
    }

    public boolean isGif() {
        return isGif;
    }

    public boolean isMobilePhoto() {
        return categoryType == 5;
    }

    /**
     * Decided by the numeric price alone. isPriceMark instead checks paymentTag for "pay",
     * ignoring case.
     */
    public boolean isPrice() {
        return price > 0;
    }

    public boolean isPriceMark() {
        return "pay".equalsIgnoreCase(paymentTag);
    }

    public boolean isRecent() {
        return categoryType == 3;
    }

    /**
     * 最近上传中的自定义内容
     */
    public boolean isRecentCustom() {
        return categoryType == 3 && sourceFrom == 3;
    }

    public boolean isRecentDam() {
        return categoryType == 3 && sourceFrom == 2;
    }

    public boolean isResource() {
        return categoryType == 0;
    }

    public boolean isResourceDisplayType() {
        return displayType == ImageMarkDisplayType.RESOURCE;
    }

    /**
     * Picks the key from the element's category first, and only after that from this bean's
     * category. A null element never matches.
     */
    public boolean isResourceEquals(@Nullable BaseElement element) {
        if (element == null) return false;
        if (element.getMarkCategoryType() == 4) {
            // For a dam element, the match needs this bean to be shown as a resource and to have
            // the same damId; this bean's own category is not checked.
            if (isResourceDisplayType() && getDamId() == element.getDamId()) return true;
            return false;
        }

        if (element.getMarkCategoryType() == 3) {
            // TextUtils.equals treats two null source ids as equal, so two recent items without
            // ids match.
            return TextUtils.equals(getSourceId(), element.getSourceId());
        }

        // Mobile photos compare the preview URL with the image URL. A background element is
        // unwrapped to its image box first, and any other element type gives false.
        if (categoryType == 5) {
            if (element instanceof BackgroundElementModel) {
                ImageBoxElementModel imageBoxElementModel = ((BackgroundElementModel) element).getImageElement();
                boolean isEquals = false;
                if (imageBoxElementModel != null && preview != null) {
                    isEquals = preview.equals(imageBoxElementModel.getUrl());
                }
                return isEquals;
            } else if (element instanceof ImageBoxElementModel) {
                return preview != null && preview.equals(((ImageBoxElementModel) element).getUrl());
            }
            return false;
        }
        // Fallback: both category and markId must agree. For example, category 0 with markId 12
        // matches only an element of category 0 with markId 12.
        return getCategoryType() == element.getMarkCategoryType() && getMarkId() == element.getMarkId();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public boolean isTheSame(@Nullable ImageMarkResourceBean bean) {
        // Entrance entries never match, even another entrance, because the argument's display type
        // is checked first.
        if (bean == null || bean.isEntranceDisplayType()) return false;
        if (getDisplayType() == bean.getDisplayType() &&
                TextUtils.equals(getFunctionType(), bean.getFunctionType()) &&
                getCategoryType() == bean.getCategoryType()) {
            // Display type 2 (MOBILE_PHOTO) compares preview strings. Otherwise the key follows
            // the category: damId for dam, a non-null sourceId for recent, and markId for the
            // rest.
            if (getDisplayType() == 2) {
                return preview.equals(bean.preview);
            } else if (isDam()) {
                return getDamId() == bean.getDamId();
            } else if (isRecent()) {
                return getSourceId() != null && getSourceId().equals(bean.getSourceId());
            } else {
                return getMarkId() == bean.getMarkId();
            }
        }
        return false;
    }

    public boolean isVip() {
        // True for any positive userOverRole, or for a dam item whose function type is "mosaic".
        return userOverRole > 0 || isDamVip();
    }

    private boolean isDamVip() {
        return isDam() && "mosaic".equals(getFunctionType());
    }

    public boolean isVipMark() {
        // Unlike isVip, this ignores userOverRole: only a "vip" payment tag (ignoring case) or a
        // dam mosaic item counts.
        return "vip".equalsIgnoreCase(paymentTag) || isDamVip();
    }

    public void markDam() {
        categoryType = 4;
    }

    public void markRecent() {
        categoryType = 3;
    }

    /**
     * 解析最近上传中自定义二维码的内容
     */
    public void parseQRCodeCustomContent() {
        // Only recent custom items (category 3 with sourceFrom 3) of function type "qrcode" with a
        // non-empty record are parsed.
        if (!isRecentCustom()) return;
        if ("qrcode".equals(getFunctionType()) && !TextUtils.isEmpty(getRecord())) {
            // First tries the record as a custom QR record. If that yields a style, its content is
            // used directly and preview and picture stay as they are.
            QRCodeCustomRecordBean qrCodeCustomRecordBean = HlgGson.get().fromJson(getRecord(), QRCodeCustomRecordBean.class);
            if (qrCodeCustomRecordBean != null && qrCodeCustomRecordBean.getStyle() != null) {
                setContent(qrCodeCustomRecordBean.getStyle().getContent());
            } else {
                // Otherwise the record is read a second time as a mark record, whose style content
                // and first layout are used.
                QRCodeMarkRecordResource qrCodeMarkRecordResource = HlgGson.get().fromJson(getRecord(), QRCodeMarkRecordResource.class);
                if (qrCodeMarkRecordResource != null && qrCodeMarkRecordResource.content != null && qrCodeMarkRecordResource.content.style != null) {
                    if (qrCodeMarkRecordResource.content.layouts != null && qrCodeMarkRecordResource.content.layouts.size() > 0) {
                        String path;
                        String preMarkUrl;
                        // Only the first layout's first image is used. With no image, both path
                        // and preMarkUrl are "", so preview and picture are set to "".
                        ArrayList<ImageRecord> imageList = qrCodeMarkRecordResource.content.layouts.get(0).images;
                        if (imageList.size() > 0) {
                            preMarkUrl = imageList.get(0).originImageURL;
                        } else {
                            preMarkUrl = "";
                        }
                        if (imageList.size() > 0) {
                            path = imageList.get(0).originImagePath;
                        } else {
                            path = "";
                        }
                        String url = getQrcodeImageUrl(qrCodeMarkRecordResource.rid, path, preMarkUrl);
                        // The same URL is stored as both preview and picture.
                        setPreview(url);
                        setPicture(url);
                    }
                    // A round trip through JSON converts the style content into
                    // ImageMarkResourceContentBean. It runs even when there are no layouts, in
                    // which case preview and picture are left untouched.
                    String str = HlgGson.get().toJson(qrCodeMarkRecordResource.content.style.getContent());
                    setContent(HlgGson.get().fromJson(str, ImageMarkResourceContentBean.class));
                }
            }
        }
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setContent(@Nullable ImageMarkResourceContentBean content) {
        this.content = content;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public void setDamId(long damId) {
        this.damId = damId;
    }

    public void setDataFromStore(boolean dataFromStore) {
        this.dataFromStore = dataFromStore;
    }

    public void setDeleteChecked(boolean deleteChecked) {
        isDeleteChecked = deleteChecked;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFunctionType(@NonNull String functionType) {
        this.functionType = functionType;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setItemPrice(float itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setLogicId(int logicId) {
        this.logicId = logicId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setOldMarkId(long oldMarkId) {
        this.oldMarkId = oldMarkId;
    }

    public void setPaymentTag(String paymentTag) {
        this.paymentTag = paymentTag;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecentId(long recentId) {
        this.recentId = recentId;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserOverRole(int userOverRole) {
        this.userOverRole = userOverRole;
    }

    @NonNull
    @Override
    public ImageMarkResourceBean clone() {
        try {
            // super.clone copies fields shallowly, so the clone shares the same content object. If
            // cloning throws, a fresh default bean is returned.
            return (ImageMarkResourceBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new ImageMarkResourceBean();
    }

    /**
     * Source-only int constants for displayType. isTheSame treats MOBILE_PHOTO (2) specially, and
     * isEntranceDisplayType and isResourceDisplayType test ENTRANCE and RESOURCE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageMarkDisplayType {
        /**
         * 素材
         */
        int RESOURCE = 0;
        /**
         * 入口
         */
        int ENTRANCE = 1;
        /**
         * 移动相册
         */
        int MOBILE_PHOTO = 2;

        /**
         * 相机
         */
        int CAMERA = 3;
    }
}
