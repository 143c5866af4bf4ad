/*
 * Exposes editor features through the bridge interface registered as "PhotoEditBridge", so code
 * outside the editor can open screens, load templates and works, fetch fonts, compress images,
 * manage drafts and save work records. Most methods forward their arguments to one editor helper
 * and relay that helper's callbacks to the bridge listener, using code -1 where the helper reports
 * only a message. Model results are serialized to JSON and parsed back into a Map before they
 * reach the listener. saveWorkRecord alone reads a loose map key by key, validates it and builds
 * the upload model. The class holds no mutable state; its two fields are constant strings.
 */
package com.ixsatix.module.ttxs.photoedit.shadow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.sdk.core.NumberUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.module.common.model.TemplateDetailResourceV3;
import com.ixsatix.module.ttxs.imageedit.common.router.PhotoEditorFlutterRouter;
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback;
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver;
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager;
import com.ixsatix.module.ttxs.imageedit.draft.WebImageEditorDraftData;
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.TemplateLoadHelper;
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.TemplateLoadRequest;
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager;
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicAiRecognizeManager;
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicPathParser;
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeAvatarCropActivity;
import com.ixsatix.module.ttxs.imageedit.recentopen.RecentOpenHelper;
import com.ixsatix.module.ttxs.imageedit.router.ImageEditorRouter;
import com.ixsatix.module.ttxs.imageedit.shadow.OpenPhotoEditHelperKt;
import com.ixsatix.module.ttxs.imageedit.text.edit.TextOtherLicenseDialog;
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontAdapterHelper;
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor;
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHelper;
import com.ixsatix.module.ttxs.imageedit.works.Preview;
import com.ixsatix.module.ttxs.imageedit.works.WorksModel;
import com.ixsatix.module.ttxs.imageedit.works.download.WorksDownloader;
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader;
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean;
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadCallback;
import com.ixsatix.painter.core.model.MosaicElementPath;
import com.ixsatix.painter.editor.component.font.FontComponentHelper;
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.shadowinterface.model.PreviewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixsatix.foundations.sdk.json.JsonHelper;

import erasure.ExportTypeChecker;

import org.jetbrains.annotations.NotNull;

import picker.ImagePickCallback;

import app.picker.selection.PickerConfig;
import picker.ImagePicker;

import app.common.log.AppLogger;

import material.MaterialHandler;

@ShadowImplementation("PhotoEditBridge")
public class PhotoEditShadowImpl implements ShadowPhotoEditBridge {
    private final String TAG = "PhotoEditShadowImpl";
    /**
     * Route marker tested with contains, so it can match anywhere in the path: "app/mark/open"
     * matches, and so does "remark/x", while "mark" without the slash does not.
     */
    private final String PHOTO_EDIT_ROUTER = "mark/";

    @Override
    public boolean isPhotoEditRouter(@NonNull String routerPath) {
        // @NonNull is not enforced at runtime, so a null from a Java caller returns false here
        // instead of failing inside contains.
        if (routerPath == null) {
            return false;
        }
        if (routerPath.contains(PHOTO_EDIT_ROUTER)) {
            return true;
        }
        return false;
    }

    /**
     * Opens the editor only when the path passes isPhotoEditRouter and an activity is present; in
     * every other case the call does nothing and reports nothing back.
     */
    @Override
    public void parsePhotoEditRouter(@Nullable Activity activity, @NonNull String routerPath, @NonNull HashMap<String, String> paramsMap) {
        //此处处理与带参数跳转相关的操作
        if (isPhotoEditRouter(routerPath)) {
            if (activity != null) {
                OpenPhotoEditHelperKt.openPhotoEditActivity(activity, routerPath, paramsMap);
            }
        }
    }

    @Override
    public void fetchImageTemplateDataWithTemplateId(@NonNull Activity context,
                                                     long templateId  /*模板Id*/,
                                                     @NonNull OnBridgeLoadTemplateListener loadTemplateListener /* 加载结果回调*/) {
        // Only templateId varies here; the other two request arguments are the same for every load
        // made through the bridge.
        TemplateLoadRequest request = new TemplateLoadRequest(templateId, 0, false);
        // Each loader callback is relayed one to one to the bridge listener; the loader's failure
        // carries only a message, so it is reported with code -1.
        TemplateLoadHelper.load(context, request, new TemplateLoadHelper.LoadCallback<TemplateDetailResourceV3>() {
            @Override
            public void onSuccess(@NonNull TemplateDetailResourceV3 res) {
                // The template is serialized to JSON and parsed back into a Map, so the listener
                // receives plain keys and values as JsonHelper names them instead of the model
                // class.
                String jsonResult = JsonHelper.getInstance().toJson(res);
                Map<String, Object> mapResult = JsonHelper.getInstance().toMap(jsonResult);
                loadTemplateListener.onSuccess(mapResult);
            }

            @Override
            public void onCancel() {
                loadTemplateListener.onCancel();
            }

            @Override
            public void onStart() {
                loadTemplateListener.onStart();
            }

            @Override
            public void onProgress(int progress) {
                loadTemplateListener.onProgress(progress);
            }

            @Override
            public void onFail(@Nullable String error) {
                loadTemplateListener.onFail(-1, error);
            }
        });

    }

    @Override
    public void fetchWorkRecordDataWithRecordId(long recordId /*作品记录ID*/,
                                                @NonNull OnBridgeLoadTemplateListener loadTemplateListener /* 加载结果回调*/) {
        // The downloader reports only success or failure, so this path never calls the listener's
        // onStart, onProgress or onCancel.
        WorksDownloader.INSTANCE.fetchWorks(recordId, new WorksDownloader.WorksLoadListener() {
            @Override
            public void onLoadFailure(@NonNull String errorMsg) {
                loadTemplateListener.onFail(-1, errorMsg);
            }

            @Override
            public void onLoadSuccess(@NonNull WorksModel worksModel) {
                // Same JSON round trip as the template load, giving the listener a Map built from
                // the WorksModel.
                String jsonResult = JsonHelper.getInstance().toJson(worksModel);
                Map<String, Object> mapResult = JsonHelper.getInstance().toMap(jsonResult);
                loadTemplateListener.onSuccess(mapResult);
            }
        });
    }

    @Override
    public void downloadFontSubset(@NonNull String fontUrl /*字体下载地址*/,
                                   @NonNull String fontText /*字体截取的文本*/,
                                   @NonNull String resClass,
                                   @NonNull String fontName /* 字体名称*/,
                                   @Nullable OnBridgeFontLoadResultListener<File> fontLoadResultListener /*字体下载回调*/) {
        // The font resource carries fontText as its subset text, which is what separates this
        // request from fetchFontLocalPath below.
        FontResource fontResource = new FontResource();
        fontResource.setName(fontName);
        fontResource.setTtf(fontUrl);
        fontResource.subsetText = fontText;
        fontResource.chmod();
        FontSubsetHelper.INSTANCE.downloadFontSubset(fontResource, new FontSubsetHelper.ResultCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The listener is optional: when it is null the download still runs and its result
                // is discarded.
                if (fontLoadResultListener != null) {
                    fontLoadResultListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable exception) {
                if (fontLoadResultListener != null) {
                    fontLoadResultListener.onFailure(exception);
                }
            }
        });
    }

    @Override
    public void fetchFontLocalPath(@NonNull String fontUrl /*字体下载地址*/,
                                   @NonNull String fontName /* 字体名称*/,
                                   @Nullable OnBridgeFontLoadResultListener<String> fontLoadResultListener /*字体下载回调*/) {
        // Unlike downloadFontSubset, no subset text is set and the font goes to
        // downloadSingleFont, which reports a String result instead of a File.
        FontResource fontResource = new FontResource();
        fontResource.setName(fontName);
        fontResource.setTtf(fontUrl);
        fontResource.chmod();
        FontSubsetHelper.INSTANCE.downloadSingleFont(fontResource, new FontSubsetHelper.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (fontLoadResultListener != null) {
                    fontLoadResultListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable exception) {
                if (fontLoadResultListener != null) {
                    fontLoadResultListener.onFailure(exception);
                }
            }
        });
    }

    @Override
    @Nullable
    public String fetchFallbackFonts(@NonNull String resClass) {
        // The helper's result is returned as given and may be null, as the signature allows.
        return FontComponentHelper.fetch(resClass);
    }

    @Override
    public void clickErasureSaveHandle(@NonNull Activity context,
                                       @NonNull Map<String, Object> erasureConfig /*调用去水印接口参数*/) {
        // Hands the whole config map to ExportTypeChecker; this bridge neither reads nor checks
        // its keys.
        ExportTypeChecker.check(context, erasureConfig);
    }

    @Override
    public void clickMaterialHandle(@NonNull Activity context, @NonNull Map<String, Object> materialConfig) {
        // As with erasure, the material config map is passed on without being read here.
        MaterialHandler.handle(context, materialConfig);

    }

    @Override
    public void compressMediaPaths(List<String> mediaPaths, int scale /* 压缩比例*/, OnBridgeCompressCallback compressCallback) {
        // Progress, cancel and failure pass straight through to the bridge callback; success
        // reaches the caller only in its list form.
        ImageCompressor.compress(mediaPaths, scale, new CompressCallback() {
            // The bridge callback has no single-path success, so this form is not forwarded.
            @Override
            public void onSuccess(@NonNull String path) {

            }

            @Override
            public void onSuccess(@NonNull List<String> paths) {
                compressCallback.onSuccess(paths);
            }

            @Override
            public void onCancel() {
                compressCallback.onCancel();
            }

            @Override
            public void onFail(@Nullable String error) {
                compressCallback.onFail(error);
            }

            @Override
            public void onProgress(int progress) {
                compressCallback.onProgress(progress);
            }
        });
    }

    @Override
    public void cancelCompressor() {
        // Cancelling goes through CompressFileResolver rather than ImageCompressor and takes no
        // handle, so it is not tied to one particular compressMediaPaths call.
        CompressFileResolver.cancel();
    }

    @Override
    public void saveWebDraft() {
        // The draft is saved under this fixed source tag with a newly created data object;
        // clearDraft below takes no tag.
        final String FLUTTER_DRAFT_SOURCE = "web_image_editor";
        EditorDraftManager.INSTANCE.saveDraft(FLUTTER_DRAFT_SOURCE, new WebImageEditorDraftData());
    }

    @Override
    public void clearDraft() {
        EditorDraftManager.INSTANCE.clearDraft();
    }

    @Override
    public void saveWorkRecord(@NonNull Map<String, Object> recordData,
                               boolean needWaitingRawDataUpload,
                               @NonNull OnBridgeLoadTemplateListener loadTemplateListener) {
        // All parsing sits inside the try, so a value of the wrong type (a failed cast) or a
        // non-numeric id (NumberFormatException) ends in onFail(-1, message) rather than escaping
        // to the caller.
        try {
            Object idTemp = recordData.get("id");
            Object sourceIdTmp = recordData.get("source_id");
            long id;
            long sourceId;
            // id is kept only when source_id is also a String. Example:
            // {"id":"12","source_id":"34"} gives id 12 and sourceId 34, while {"id":"12"} alone
            // gives id 0 and sourceId 12, so the given id is uploaded as the source of the record.
            // When source_id is a String, a non-null id that is not a String, such as a Long,
            // fails the cast and ends in onFail.
            if ((sourceIdTmp instanceof String) && idTemp != null) {
                id = Long.parseLong((String) idTemp);
            } else {
                id = 0;
            }

            // sourceId takes source_id first, then id, then 0.
            if (sourceIdTmp instanceof String) {
                sourceId = Long.parseLong(((String) sourceIdTmp));
            } else if (idTemp instanceof String) {
                sourceId = Long.parseLong((String) idTemp);
            } else {
                sourceId = 0;
            }

            // Each of these casts throws if the value is present but not a String; a missing key
            // just yields null.
            String type = (String) recordData.get("type");
            String title = (String) recordData.get("title");
            String content = (String) recordData.get("content");

            // preview may be any JSON-shaped value; a JSON round trip turns it into a Preview, and
            // it stays null when the key is absent.
            Object previewTmp = recordData.get("preview");
            Preview preview = null;
            if (previewTmp != null) {
                String previewJson = JsonHelper.getInstance().toJson(previewTmp);
                preview = JsonHelper.getInstance().fromJson(previewJson, Preview.class);
            }
            String client = (String) recordData.get("client");
            String repositoryType = (String) recordData.get("repository_type");
            String repositoryId = (String) recordData.get("repository_id");
            String folderId = (String) recordData.get("folder_id");
            String contentHash = (String) recordData.get("content_hash");
            String fakeWorkId = (String) recordData.get("fake_work_id");
            Object aiMetaDataObject = recordData.get("ai_meta_data");
            String aiMetaData = null;
            if (aiMetaDataObject != null) {
                aiMetaData = (String) aiMetaDataObject;
            }
            String aiMetaDataIndexes = null;
            Object metaDataIndexesObj = recordData.get("ai_meta_data_indexes");
            // Indexes are read only when ai_meta_data is present, so on their own they stay null
            // even if the map holds them.
            if (aiMetaData != null) {
                aiMetaDataIndexes = (String) metaDataIndexesObj;
            }
            Object autoSaveObj = recordData.get("auto_save");
            // Only a real Boolean counts; the String "true" or a missing key gives false.
            boolean autoSave = autoSaveObj instanceof Boolean ? ((Boolean) autoSaveObj) : false;
            // content, type and repository_type are required. The check comes after all parsing,
            // so a cast failure above is reported before a missing field, and on this return the
            // uploader is never started.
            if (content == null || type == null || repositoryType == null) {
                loadTemplateListener.onFail(-1, "作图记录内容或者类型为空");
                return;
            }


            GNBWorksUploadModel uploadModel = new GNBWorksUploadModel();
            uploadModel.setWorkId(id);
            uploadModel.setType(type);
            uploadModel.setTitle(title);
            uploadModel.setUploadSerializedContent(content);
            uploadModel.setPreview(preview);
            // The owner is the current user from the user bridge at save time, not a value taken
            // from recordData.
            uploadModel.setWorksUserId(ShadowManager.getUserBridge().getUserId());
            uploadModel.setSourceId(sourceId);
            // client and the local work id are set only when provided, so the model keeps its own
            // values otherwise.
            if (client != null) {
                uploadModel.setClient(client);
            }
            uploadModel.setRepositoryType(repositoryType);
            uploadModel.setRepositoryId(repositoryId);
            uploadModel.setFolderId(folderId);
            uploadModel.setContentHash(contentHash);
            if (fakeWorkId != null) {
                uploadModel.setLocalWorkId(fakeWorkId);
            }
            uploadModel.setAutoSave(autoSave);
            // hasLocalPreview is only ever set to true here; without a preview it keeps the
            // model's default.
            if (preview != null) {
                uploadModel.setHasLocalPreview(true);
            }
            uploadModel.setNeedWaitingRawDataUpload(needWaitingRawDataUpload);
            uploadModel.setAutoSaveDelayMillis(0L);
            uploadModel.setAiMetaData(aiMetaData);
            uploadModel.setAiMetaDataIndexes(aiMetaDataIndexes);
            // Uploader callbacks map onto the bridge listener; on success the WorksModel goes
            // through the same JSON-to-Map round trip as the loaders.
            DAMFSWorksUploader.INSTANCE.upload(uploadModel, new WorksUploadCallback() {
                @Override
                public void onSuccess(@NonNull WorksModel result) {
                    String jsonResult = JsonHelper.getInstance().toJson(result);
                    Map<String, Object> mapResult = JsonHelper.getInstance().toMap(jsonResult);
                    loadTemplateListener.onSuccess(mapResult);
                }

                @Override
                public void onFailure(int code, @NonNull String message, boolean isReported) {
                    loadTemplateListener.onFail(code, message);
                }

                @Override
                public void onStart() {
                    loadTemplateListener.onStart();
                }

                @Override
                public void onProgress(float progress) {
                    // Float progress is truncated toward zero, so 42.9 is reported as 42.
                    loadTemplateListener.onProgress((int) progress);
                }

                // These two uploader notifications have no bridge counterpart and are ignored.
                @Override
                public void resetWorkId() {
                }

                @Override
                public void updateWorksInfo(@NonNull IWorksUploadBean worksInfo) {
                }
            }, false);


        } catch (Exception e) {
            // getMessage may be null, and the listener receives it as is; the log entry carries
            // only a fixed text.
            e.printStackTrace();
            loadTemplateListener.onFail(-1, e.getMessage());
            AppLogger.error("saveWorkRecord", "数据解析异常");
        }

    }


    @Override
    public void openSimilarMaterialPage(Activity activity, String iconUrl, String colors, String width) {
        // width arrives as a String and is converted with NumberUtils.toLong before routing.
        PhotoEditorFlutterRouter.openMaterialSimilar(activity, iconUrl, colors, NumberUtils.toLong(width), 0);
    }

    @Override
    public void startMarkReEdit(Activity activity, long materialId, long materialGroupId, @Nullable String materialType, @Nullable PreviewInfo preview, boolean isFinish, int finishMaterialStatus) {
        // The editor is started first; the calling activity is finished afterwards only when
        // isFinish is set and it is non-null, so a null activity never blocks the launch.
        ImageEditorRouter.Mark.startFromWork(materialId, materialGroupId, materialType, preview, finishMaterialStatus);
        if (isFinish) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void openEditImageActivity(Activity activity) {
        // The callback's activity parameter shadows the method's, so on selection it is the
        // picker's activity that gets finished, not the one passed in.
        ImagePicker.from(PickerConfig.create(0).setItemSelectCallback(new ImagePickCallback() {
            @Override
            public void onItemSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {
                // With an empty localPath no editor opens; otherwise the editor gets the single
                // picked path, fixed tool mode 27 and edit source "crop", with pureMarkRoute off.
                if (StringUtils.isNotEmpty(localPath)) {
                    activity.finish();
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(localPath);
                    ImageEditorOpenModel model = new ImageEditorOpenModel();
                    model.setToolMode(27);
                    model.setEditFrom("crop");
                    model.setImagePathsList(pathList);
                    model.setPureMarkRoute(false);
                    ImageEditorRouter.Mark.start(model);
                }
            }

            @Override
            public void onItemUnSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {
            }
        })).start(activity, 0);
    }

    @Override
    public void showFontRightTips(@NotNull FragmentManager fragmentManager, @NotNull String mainClassKotlin,
                                  @NotNull String resClass, @NotNull String fontRole) {
        // Role matching ignores case. For "Google", resClass is parsed as the numeric id for the
        // license dialog; a non-numeric resClass is printed as an exception and no dialog is
        // shown.
        if ("Google".equalsIgnoreCase(fontRole)) {
            // 直接调用显示谷歌字体授权弹框
            try {
                TextFontAdapterHelper.showFontLicense(Long.parseLong(resClass), fragmentManager);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // This default text applies to any role not listed below, for example "free"; vip,
            // org, team and person each replace it, and all of them end in the same dialog.
            String fontRightReasonTips = "当前所选字体为可商用版权字体。";
            if ("vip".equalsIgnoreCase(fontRole)) {
                fontRightReasonTips = "当前所选字体开通会员后，可免费商用。";
            } else if ("org".equalsIgnoreCase(fontRole)) {
                fontRightReasonTips = "当前所选为企业上传的字体，请自行确认使用权。";
            } else if ("team".equalsIgnoreCase(fontRole)) {
                fontRightReasonTips = "当前所选为团队上传的字体，请自行确认使用权。";
            } else if ("person".equalsIgnoreCase(fontRole)) {
                fontRightReasonTips = "当前所选为个人上传的字体，请自行确认使用权。";
            }
            TextOtherLicenseDialog.Companion.newInstance(fontRightReasonTips).show(fragmentManager);
        }
    }

    @Override
    public void openImageMarkActivityAfterPick(@Nullable Activity context /*上下文*/,
                                               @Nullable ImageEditorOpenModel iemModel /*画布打开参数*/) {
        // A null context ends the call silently; a null model opens the default picker, otherwise
        // the canvas picker receives the model.
        if (context == null) {
            return;
        }
        if (iemModel == null) {
            ImagePickerManager.openImagePickerDefault(context);
        } else {
            ImagePickerManager.openCanvasPicker(context, iemModel);
        }
    }

    @Override
    public void createNewCanvas(Activity context,
                                @Nullable String picPath /*画布添加的图片资源，可为空*/,
                                @Nullable String idn) {
        ImagePickerManager.openCanvasWithPaths(context, null, picPath, idn);

    }

    @Override
    public void openImageMarkActivity(Activity context /*上下文*/,
                                      @NonNull ImageEditorOpenModel iemModel /*画布打开参数*/) {
        ImageEditorRouter.Mark.start(iemModel);
    }

    @Override
    public void openAlbumAndCrop(Activity context) {
        // The picked image is cropped with fixed parameters and the result is published under
        // "GetProcessedImageResultEvent", the same event name processWatermark uses, so a
        // subscriber to it receives results from both flows.
        ImagePickerManager.pickPhotos(context, new ImagePickCallback() {
            @Override
            public void onItemSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {
                // Only the first selected path is used; a null or empty selection does nothing.
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    String path = selectedItems.get(0);
                    QRCodeAvatarCropActivity.startCropWithEvent(activity, path,
                            360 * 1000,
                            1000,
                            "GetProcessedImageResultEvent",
                            "裁剪");
                }

            }

            @Override
            public void onItemUnSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {

            }
        });
    }

    @Override
    public void processWatermark(Activity context, String originPath, boolean needPick) {
        // With needPick the user first picks a photo and only its first path is processed;
        // otherwise originPath is processed directly, and both branches publish to the same event
        // name as openAlbumAndCrop.
        if (needPick) {
            //请先选择图片
            ImagePickerManager.pickPhotos(context, new ImagePickCallback() {
                @Override
                public void onItemSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        String path = selectedItems.get(0);
                        WatermarkHelper.processImage(activity, path, "GetProcessedImageResultEvent");
                    }

                }

                @Override
                public void onItemUnSelect(Activity activity, List<String> selectedItems, boolean isCut, String localPath) {

                }
            });
        } else {
            WatermarkHelper.processImage(context, originPath, "GetProcessedImageResultEvent");
        }
    }

    @Override
    public void generateAiMosaicPaths(Activity context, String imagePath, int aiMosaicWidth, int aiMosaicHeight, OnGenerateAiMosaicCallback callback) {
        // The completion lambda receives no result; paths are produced by MosaicPathParser from
        // the same imagePath. A null or empty list is reported as "", anything else as JSON.
        MosaicAiRecognizeManager.INSTANCE.recognize(imagePath, aiMosaicWidth, aiMosaicHeight, null, () -> {
            List<MosaicElementPath> paths = MosaicPathParser.INSTANCE.parse(imagePath);
            String pathResult = paths == null || paths.isEmpty() ? "" : JsonHelper.getInstance().toJson(paths);
            callback.onCallback(pathResult);
            // The callback type requires a return value, and null is returned since there is
            // nothing to give back.
            return null;
        });
    }

    @Override
    public void uploadRecentOpen(long recentWorkId, int recentWorkEntranceCode) {
        // Forwards the work id and entrance code unchanged to RecentOpenHelper.
        RecentOpenHelper.record(recentWorkId, recentWorkEntranceCode);
    }
}
