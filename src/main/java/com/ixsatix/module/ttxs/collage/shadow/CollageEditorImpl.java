/*
 * Connects a collage editor page that runs in Flutter to native Android services. Opening a saved
 * work fetches it, parses its JSON content, loads the fonts it names, downloads remote files not
 * cached yet and converts HEIC files, and only then opens the Flutter route. Other methods
 * download, look up, render and register fonts; load and cache material content in a local
 * database; upload a finished work; run a photo picker to replace an element; and preview, share
 * and compress media. Results return through AsyncListener callbacks or as FlutterBridge method
 * calls and events. Two boolean flags coordinate the nested callbacks of an open, and a static
 * dialog reference allows only one font panel at a time.
 */
package com.ixsatix.module.ttxs.collage.shadow;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatix.analytics.android.sdk.analyticsa.CollageEditorWindLogUtils;
import com.ixsatix.app.platform.shadow.Platform;
import com.ixsatix.damfs.DAMFSFileUtils;
import com.ixsatix.damfs.DAMFile;
import com.ixsatix.damfs.DAMFileDownloadListener;
import com.ixsatix.damfs.DAMFileItemModel;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.ImageUtils2;
import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;
import com.ixsatix.gdcanvasview.text.TextJNI;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.manager.FontManagerProvider;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.module.photo.platform.utils.FontSvgUtil;
import com.ixsatix.module.ttxs.collage.R;
import com.ixsatix.module.ttxs.collage.draft.CollageEditorDraftData;
import com.ixsatix.module.ttxs.collage.extension.CollageImagePickerKt;
import com.ixsatix.module.ttxs.collage.extension.CompressResult;
import com.ixsatix.module.ttxs.collage.preview.CollagePreviewActivity;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorContentModel;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase;
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager;
import com.ixsatix.module.ttxs.imageedit.module.album.TemplatePhotoFragment;
import com.ixsatix.module.ttxs.imageedit.text.font.FontDialog;
import com.ixsatix.module.ttxs.imageedit.util.ImagePathMapper;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.imageedit.works.Preview;
import com.ixsatix.module.ttxs.imageedit.works.WorksModel;
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader;
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean;
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadCallback;
import com.ixsatix.module.ttxs.imageedit.works.upload.service.WorksApiManager;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import analytics.AnalyticsReporter;
import tracker.PageTracker;

import event.ShareEvent;
import events.SaveResultEvent;

import app.download.NetworkBridge;

import app.common.coroutine.BitmapUtils;

import matting.MattingConfig;

import callback.ApiCallback;

import editor.ElementDownloader;
import editor.TextFileLoader;

import font.FontBatchLoader;

import com.ixsatix.foundations.sdk.json.JsonHelper;

import app.common.log.AppLogger;

import com.ixsatix.module.common.gson.HlgGson;

import com.ixsatix.foundations.sdk.core.DensityUtils;

import app.common.toast.ToastUtils;

import flutter.bridge.FlutterBridge;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
@ShadowImplementation("CollageEditor")
public class CollageEditorImpl implements CollageEditor {

    /**
     * Map keys and Flutter method names used by FlutterBridge calls; the Flutter side must use the
     * same strings, so renaming any of them breaks those messages.
     */
    private static final String KEY_PREVIEW = "preview";
    private static final String KEY_EVENT = "event";
    private static final String KEY_FONT = "font";
    private static final String EVENT_ON_REPLACE_RESULT = "onReplaceResultEvent";
    private static final String EVENT_OPEN_COLLAGE_EDITOR = "openCollageEditorEvent";
    private static final String EVENT_ON_UPDATE_FONT = "onUpdateFontEvent";

    /**
     * Removes the fragment only if it is currently added; a null manager does nothing.
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state.
     */
    private void closeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }
        if (fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Flattens a nested JSON-like structure: maps and lists are walked recursively, and each leaf
     * that passes the checker is collected in encounter order, duplicates included. List elements
     * have no key, so the checker gets null as the key; a checker that requires a key never
     * matches a bare list element. Example: [{"a":1},[2]] with an accept-all checker gives [1, 2].
     */
    private List extractDataFromList(List list, final Checker checker) {
        final List<Object> mutableList = new ArrayList<>();
        for (final Object item : list) {
            if (item instanceof Map)
                mutableList.addAll(extractDataFromMap((Map) item, checker));
            else if (item instanceof List)
                mutableList.addAll(extractDataFromList((List) item, checker));
            else if (checker.check(null, item))
                mutableList.add(item);
        }
        return mutableList;
    }

    /**
     * Same walk as extractDataFromList but over map values, passing each leaf's own key to the
     * checker. Order follows the map's key set, so a HashMap gives no fixed order. A null value is
     * neither Map nor List and goes to the checker as a leaf. Example:
     * {"fontFamily":"X","t":{"fontFamily":""}} with the fontFamily checker from openCollageEditor
     * gives ["X"].
     */
    @SuppressWarnings("unchecked")
    final List extractDataFromMap(Map map, final Checker checker) {
        final List<Object> mutableList = new ArrayList<>();
        Set keySet = map.keySet();
        for (final Object key : keySet) {
            final Object item = map.get(key);
            if (item instanceof Map)
                mutableList.addAll(extractDataFromMap((Map) item, checker));
            else if (item instanceof List)
                mutableList.addAll(extractDataFromList((List) item, checker));
            else if (checker.check(key, item))
                mutableList.add(item);
        }
        return mutableList;
    }

    /**
     * Adapter for ElementDownloader: when the downloads finish it hands back the original content
     * JSON string, not the downloaded files, or a failure; a null listener is tolerated.
     */
    private static class DownloadListener implements ElementDownloader.Callback {

        private final String mJson;
        private final AsyncListener<String> mListener;

        public DownloadListener(String json, AsyncListener<String> listener) {
            mJson = json;
            mListener = listener;
        }

        @Override
        public void onDownloadSuccess() {
            // Reposted so the listener always runs on the main thread, whatever thread the
            // downloader calls back on.
            UIHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null)
                        mListener.onSuccess(mJson);
                }
            });
        }

        @Override
        public void onDownloadFailure() {
            UIHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug("zippo", "onDownloadFailure");
                    if (mListener != null)
                        mListener.onFailure(new RuntimeException("onDownloadFailure"));
                }
            });
        }
    }

    /**
     * Static, so every instance shares it: while it is non-null, openFontPanel returns at once;
     * the dialog's dismiss listener sets it back to null.
     */
    @Nullable
    static FontDialog mFontDialog = null;

    /**
     * Older signature kept by forwarding with an openedType of 1, which reaches the Flutter page
     * as opened_type.
     */
    @Override
    @Deprecated
    public void openCollageEditor(Activity activity, long worksId, long templetId, OnInterceptCallback onInterceptCallback) {
        openCollageEditor(activity, worksId, templetId, 1, onInterceptCallback);
    }

    /**
     * Each step starts only after the previous one succeeds: platform enter-editor check, fetch
     * the work, parse its content, divert "puzzle" works, load the fonts named under fontFamily
     * keys, download uncached remote URLs, convert HEIC files, then open the "/collage_editor"
     * route. Every failure path dismisses the loading dialog, shows a network error toast and
     * clears openingCollageEditor. After the user cancels, late callbacks return before touching
     * any UI.
     */
    @Override
    public void openCollageEditor(Activity activity, long worksId, long templetId, int openedType, OnInterceptCallback onInterceptCallback) {
        Map<String, Object> workDataMap = new HashMap<>();
        // All work runs inside the platform callback; onFail is empty, so no dialog is shown and
        // neither flag changes in that case.
        ShadowManager.getPlatformBridge().handleEnterEditor(activity, new Platform.Callback() {
            @Override
            public void onCallback() {
                // Re-entry guard: a second call while an open is still loading is ignored. Both
                // flags are instance fields, so the guard only covers calls made on the same
                // instance.
                if (openingCollageEditor) {
                    return;
                }
                openingCollageEditor = true;
                // Reset for this attempt so that a cancel from an earlier attempt does not silence
                // these callbacks.
                openCollageEditorCancelled = false;

                ImageEditLoadingDialog loadingDialog = new ImageEditLoadingDialog(activity, R.string.loading, false);
                loadingDialog.setShowCancel(true);
                // Cancelling marks the attempt cancelled and frees the guard right away; pending
                // network callbacks still arrive, but each checks openCollageEditorCancelled first
                // and stops.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        openCollageEditorCancelled = true;
                        loadingDialog.dismiss();
                        openingCollageEditor = false;
                    }
                });
                loadingDialog.show();

                WorksApiManager.getWorks(worksId).subscribe(new ApiCallback<WorksModel>() {
                    @Override
                    public void onSuccess(WorksModel worksModel) {
                        // Checked first so a cancelled attempt neither touches the already
                        // dismissed dialog nor opens the editor.
                        if (openCollageEditorCancelled) {
                            return;
                        }

                        // A missing model or missing content is reported to the user as a network
                        // error, like a request failure.
                        if (worksModel == null) {
                            loadingDialog.dismiss();
                            ToastUtils.show(R.string.foundation_dialog_network_error);
                            openingCollageEditor = false;
                            return;
                        }
                        String content = worksModel.getContent();
                        if (content == null) {
                            loadingDialog.dismiss();
                            ToastUtils.show(R.string.foundation_dialog_network_error);
                            openingCollageEditor = false;
                            return;
                        }

                        // The parsed map is only used to find fonts and URLs; the raw content
                        // string is what later goes to Flutter as data.
                        Map<String, Object> workDataMap = JsonHelper.getInstance().parseMap(content);

                        // Works whose type is "puzzle" are not opened here: the dialog and guard
                        // are cleared and the caller's intercept callback takes over.
                        if (workDataMap.containsKey("type") && "puzzle".equals(workDataMap.get("type"))) {
                            loadingDialog.dismiss();
                            openingCollageEditor = false;
                            onInterceptCallback.onInterceptCallback();
                            return;
                        }

                        // The "templet" value is itself a JSON string; swapping it for its parsed
                        // map lets the recursive extraction reach the font names and URLs inside
                        // it. The cast assumes a String value.
                        String v = (String) workDataMap.get("templet");
                        Map mp = JsonHelper.getInstance().parseMap(v);
                        workDataMap.put("templet", mp);

                        // Collects every non-empty string stored under a "fontFamily" key at any
                        // depth, including inside the expanded templet.
                        List fontList = extractDataFromMap(workDataMap, new Checker() {
                            @Override
                            public boolean check(@Nullable Object key, Object value) {
                                return key != null
                                        && value != null
                                        && key instanceof String
                                        && ((String) key).equals("fontFamily")
                                        && value instanceof String
                                        && ((String) value).length() > 0;
                            }
                        });

                        List<FontResource> fonts = new ArrayList<>();
                        // Each family is mapped to a known font name; an empty mapped name or a
                        // font with no resource entry is skipped, so only resolvable fonts are
                        // loaded. A family that appears twice is added twice.
                        for (Object item : fontList) {
                            if (item instanceof String) {
                                String fontName = (String) item;
                                String name = FontManagerProvider.getInstance().getFontName(fontName);
                                if (name.isEmpty()) {
                                    continue;
                                }
                                FontResource fontResource = FontManagerProvider.getInstance().getFontResource(name);
                                if (fontResource != null) {
                                    fonts.add(fontResource);
                                }
                            }
                        }
                        // Every listed font must finish loading before any file download starts; a
                        // failure anywhere in the batch ends in onFailure and aborts the open.
                        FontBatchLoader loader = new FontBatchLoader(fonts);
                        loader.setCallback(new FontBatchLoader.Callback() {
                            @Override
                            public void onCompleteSuccess(List<FontResource> fonts) {
                                // 只取尚未在本地缓存的远程地址
                                List<String> damUrls = extractDataFromMap(workDataMap, new Checker() {
                                    @Override
                                    public boolean check(@Nullable Object key, Object value) {
                                        if (!(value instanceof String))
                                            return false;
                                        String str = (String) value;
                                        if (!str.startsWith("https://") && !str.startsWith("http://"))
                                            return false;
                                        if (DAMFSFileUtils.getLocalPathIfExists(str) != null)
                                            return false;
                                        return true;
                                    }
                                });
                                // Download progress is not shown; only the final success or error
                                // is acted on.
                                DAMFile.Companion.download(damUrls, false, new DAMFileDownloadListener() {
                                    @Override
                                    public void onProgress(float progress) {

                                    }

                                    // Same error handling as the other failure paths: dismiss,
                                    // toast, release the guard, unless the user already cancelled.
                                    @Override
                                    public void onError(@Nullable String errorMsg) {
                                        if (openCollageEditorCancelled) {
                                            return;
                                        }

                                        loadingDialog.dismiss();
                                        ToastUtils.show(R.string.foundation_dialog_network_error);
                                        openingCollageEditor = false;
                                    }

                                    @Override
                                    public void onSuccess(@NonNull List<DAMFileItemModel> list) {
                                        if (openCollageEditorCancelled) {
                                            return;
                                        }

                                        // HEIC conversion runs on the downloaded items before the
                                        // editor opens; the lambda returns null to satisfy the
                                        // Kotlin Unit return type.
                                        CollageImagePickerKt.convertHeic(list, () -> {
                                            if (openCollageEditorCancelled) {
                                                return null;
                                            }
                                            loadingDialog.dismiss();

                                            // These keys form the contract with the Flutter route;
                                            // data carries the raw content string, not the parsed
                                            // map with the expanded templet.
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("work_id", worksId);
                                            params.put("templet_id", templetId);
                                            params.put("data", content);
                                            params.put("hide_status_bar", false);   //是否需要隐藏手机状态栏
                                            params.put("opened_type", openedType);

                                            // The refer page and page name are set just before
                                            // navigating, so analytics record the editor page
                                            // together with the page the user came from.
                                            AnalyticsReporter.getInstance().setReferPage(PageTracker.INSTANCE.getCurrentPage());
                                            AnalyticsReporter.getInstance().setPageName("拼图拼视频编辑器");

                                            FlutterBridge.Companion.getInstance().openUri(IxsatixApplication.getContext(), "/collage_editor", params);

                                            // The guard is cleared only after the route opens, so
                                            // calls made during the HEIC conversion are still
                                            // ignored.
                                            openingCollageEditor = false;
                                            return null;
                                        });

                                    }

                                });
                            }

                            // The font batch failed, so no file is downloaded and the open is
                            // abandoned with the usual error handling.
                            @Override
                            public void onFailure(String errorMessage) {
                                if (openCollageEditorCancelled) {
                                    return;
                                }

                                loadingDialog.dismiss();
                                ToastUtils.show(R.string.foundation_dialog_network_error);
                                openingCollageEditor = false;
                            }
                        });
                        loader.start();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (openCollageEditorCancelled) {
                            return;
                        }

                        loadingDialog.dismiss();
                        ToastUtils.show(R.string.foundation_dialog_network_error);
                        openingCollageEditor = false;
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Shared by the nested callbacks of openCollageEditor: openingCollageEditor blocks a new open
     * while one is in progress, and openCollageEditorCancelled makes late callbacks stop after the
     * user cancels.
     */
    boolean openCollageEditorCancelled = false;
    boolean openingCollageEditor = false;

    /**
     * Reports true when there is nothing to fetch (the name maps to empty) or the font file is
     * already present, and false when the font has no resource entry or the download fails.
     * Otherwise the font is downloaded to fontDir and its progress is sent to Flutter.
     */
    @Override
    public void downloadFont(String fontName, final AsyncListener<Boolean> asyncListener) {
        final String theFontName = FontManagerProvider.getInstance().getFontName(fontName);
        if (theFontName.isEmpty()) {
            asyncListener.onSuccess(true);
            return;
        }
        FontResource fontResource = FontManagerProvider.getInstance().getFontResource(theFontName);
        if (fontResource == null) {
            asyncListener.onSuccess(false);
            return;
        }
        if (FontSubsetHelper.INSTANCE.hasFontFile(theFontName)) {
            asyncListener.onSuccess(true);
            return;
        }
        // registerFonts later finds this file by scanning fontDir and dropping the extension, so
        // the file name has to equal the mapped font name.
        String toPath = AppConfig.getInstance().fontDir + theFontName + ".ttf";
        NetworkBridge.getInstance().start2(fontResource.font_url, toPath, new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                asyncListener.onSuccess(true);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Fraction of bytes received, sent with the font name; for example 512 of 2048
                // bytes sends 0.25.
                float progress = soFarBytes / (float) totalBytes;
                Map<String, Object> params = new HashMap<>();
                params.put(KEY_FONT, theFontName);
                params.put("progress", progress);
                FlutterBridge.Companion.getInstance().sendEvent("collage.update.font.download.progress", params);
            }

            // A download error goes through onSuccess(false) rather than onFailure, so callers see
            // it as a plain false result.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                asyncListener.onSuccess(false);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
    }

    /**
     * Only checks whether the mapped font's file is present, with false for a null or empty mapped
     * name; nothing is downloaded.
     */
    @Override
    public void fontDownloaded(String fontName, AsyncListener<Boolean> asyncListener) {
        String name = FontManagerProvider.getInstance().getFontName(fontName);
        if (name == null || name.isEmpty()) {
            asyncListener.onSuccess(false);
            return;
        }
        asyncListener.onSuccess(FontSubsetHelper.INSTANCE.hasFontFile(name));
    }

    /**
     * Loads the material content JSON for the work and template, downloads the assets it
     * references, then returns the JSON. Every outcome reaches the listener on the main thread. A
     * content element takes priority over layouts; content with neither fails as empty.
     */
    @Override
    public void loadContent(Activity activity, long workId, long templetId, final AsyncListener<String> listener) {
        MarkMaterialContentManager.getInstance().loadContent(activity, workId, templetId, new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onFailed(@Nullable final String errorMsg) {
                UIHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(new RuntimeException(errorMsg != null ? errorMsg : "undefined error"));
                        }
                    }
                });
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onRawResponse(final String json) {
                super.onRawResponse(json);
                if (json == null) {
                    UIHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure(new RuntimeException("CollageEditorImpl.loadContent -> cache is null."));
                            }
                        }
                    });
                    return;
                }

                // Parsed only to find out what must be downloaded; the listener gets the original
                // json string, not this bean.
                MarkMaterialContentBean markMaterialContentBean = HlgGson.get().fromJson(json, MarkMaterialContentBean.class);
                BaseElement baseElement = markMaterialContentBean.getContentElement();
                if (baseElement != null) {
                    List<BaseElement> baseElementList = new ArrayList<>();
                    baseElementList.add(baseElement);

                    ElementDownloader elementDownloader = new ElementDownloader();
                    elementDownloader.downloadElements(baseElementList, new DownloadListener(json, listener));
                } else {
                    List<PainterInfo.Layout> layouts = markMaterialContentBean.getContentLayouts();
                    if (layouts == null || layouts.isEmpty()) {
                        UIHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailure(new RuntimeException("CollageEditorImpl.loadContent -> data is empty."));
                                }
                            }
                        });
                        return;
                    }
                    ElementDownloader elementDownloader = new ElementDownloader();
                    elementDownloader.downloadLayouts(layouts, new DownloadListener(json, listener));
                }
            }
        });
    }

    /**
     * Forwards a picker outcome from openReplace ("cancel", "confirm" or "update") to Flutter. The
     * path and its resolved type are added only for a non-empty path, so a cancel or an empty
     * confirm carries the event alone.
     */
    @Override
    public void onReplaceResult(String event, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_EVENT, event);
        if (!TextUtils.isEmpty(path)) {
            params.put("path", path);
            params.put("type", ImagePathMapper.resolveType(path));
        }
        FlutterBridge.Companion.getInstance().invokeFlutterMethod(EVENT_ON_REPLACE_RESULT, params, null);
    }

    /**
     * Sends editor data to Flutter through a method call instead of opening a route as the other
     * overloads do.
     */
    @Override
    public void openCollageEditor(@NonNull String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        FlutterBridge.Companion.getInstance().invokeFlutterMethod(EVENT_OPEN_COLLAGE_EDITOR, params, null);
    }

    @Override
    public void saveRestoreData(String data) {
        // The draft is kept as pending under the "collage" key; clearRestoreData clears the draft
        // manager's draft.
        EditorDraftManager.INSTANCE.setPendingDraft("collage", new CollageEditorDraftData(data));
    }

    @Override
    public void clearRestoreData() {
        EditorDraftManager.INSTANCE.clearDraft();
    }

    /**
     * Builds an upload bean from the Flutter map, shrinks the preview when needed, stamps the
     * native user id, logs user id problems found in the map, then uploads. returnListener
     * receives at most one of onSuccess, onFailure or resetWorkId; later callbacks only add a
     * failure log.
     */
    @Override
    public void saveWorkRecord(Map<String, Object> data, final AsyncListener<Long> returnListener) {
        CollageWorksUploadBean worksUploadBean = new CollageWorksUploadBean(data);

        Preview preview = worksUploadBean.getPreview();
        if (preview != null) {
            worksUploadBean.setPreview(reHandleWorksUploadPreviewInfo(preview));
        }

        // The user id comes from the native user bridge whatever the map holds; the map's userId
        // is only checked so problems can be logged.
        worksUploadBean.setWorksUserId(ShadowManager.getUserBridge().getUserId());
        uploadFlutterUserIdErrorLog(data);

        // The anonymous callback keeps per-upload state, and each method moves to the main thread
        // before reading or writing it, so isSubmitted is only touched there.
        DAMFSWorksUploader.instance.upload(worksUploadBean, new WorksUploadCallback() {

            /**
             * 保证一次行为只调用returnListener一次
             */
            boolean isSubmitted = false;
            /**
             * 标记最后一次失败信息
             */
            String lastFailureMsg = "";

            @Override
            public void onSuccess(@NonNull WorksModel worksModel) {
                UIHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSubmitted) return;
                        isSubmitted = true;

                        // 上传作品成功
                        Long workId = worksModel.getId();

                        // A success without an id is reported as a failure and stored in
                        // lastFailureMsg, so a later failure callback logs both messages.
                        if (workId == null) {
                            lastFailureMsg = "WorkId is null!";
                            returnListener.onFailure(new Exception(lastFailureMsg));
                        } else {
                            returnListener.onSuccess(workId);
                        }
                    }
                });
            }

            @Override
            public void resetWorkId() {
                UIHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSubmitted) return;
                        isSubmitted = true;
                        returnListener.resetWorkId();
                    }
                });
            }

            @Override
            public void onFailure(int failureCount, @NonNull String failureMsg, boolean batched) {
                UIHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSubmitted) {
                            // 已回调过，只记录上一次与本次的失败信息
                            CollageEditorWindLogUtils.INSTANCE.collageWorksUploadFailure(lastFailureMsg, failureMsg);
                            return;
                        }
                        isSubmitted = true;

                        // Kept so that a later failure can be logged together with this one.
                        lastFailureMsg = failureMsg;
                        returnListener.onFailure(new Exception(lastFailureMsg));
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void updateWorksInfo(@NonNull IWorksUploadBean worksInfo) {
            }
        }, false);
    }

    /**
     * Scale factor that brings the longer side down to 3000 px; images within 3000 px on both
     * sides keep 1. Example: 6000x4000 gives 3000 / 6000 = 0.5, which yields 3000x2000.
     */
    private float previewImageScaleRatio(int oldWidth, int oldHeight) {
        if (oldWidth > 3000 || oldHeight > 3000) {
            return 3000.0f / (oldWidth > oldHeight ? oldWidth : oldHeight);
        }
        return 1f;
    }

    /**
     * Returns a new Preview when the image is larger than 3000 px on either side or is a png: it
     * is re-encoded as a downscaled JPEG in the same folder, named by the current time in
     * milliseconds. A missing size, empty path, failed decode or any exception returns the given
     * preview unchanged, so this step never stops the upload.
     */
    private Preview reHandleWorksUploadPreviewInfo(Preview preview) {
        // 组织才走该逻辑，压缩图片
        if (!ShadowManager.getUserBridge().isOrg()) {
            return preview;
        }
        if (preview == null) {
            return null;
        }
        int w = preview.getWidth();
        int h = preview.getHeight();
        if (w > 0 && h > 0) {
            String previewPath = preview.getUrl();
            if (TextUtils.isEmpty(previewPath)) {
                return preview;
            }
            String previewPathSuffix = FileUtils.getExtension(previewPath);

            if (w <= 3000 && h <= 3000 && !"png".equals(previewPathSuffix)) {
                // 符合临界尺寸范围且不是png图片，直接返回
                return preview;
            }

            try {
                // lastIndexOf("/") needs a slash in the path; without one, substring throws and
                // the catch returns the original preview.
                String jpegPath = previewPath.substring(0, previewPath.lastIndexOf("/")) + File.separator + System.currentTimeMillis() + ".jpg";
                Bitmap previewImage = AlbumUtils.decodeScaled(previewPath, previewImageScaleRatio(w, h));
                if (previewImage == null) {
                    return preview;
                }

                BitmapUtils.saveBitmap(previewImage, new File(jpegPath), Bitmap.CompressFormat.JPEG);
                Preview copy = new Preview();
                copy.setUrl(jpegPath);
                // Width and height are read from the decoded bitmap, not computed from the ratio,
                // so they match the saved file.
                copy.setWidth(previewImage.getWidth());
                copy.setHeight(previewImage.getHeight());
                return copy;
            } catch (Exception e) {
                e.printStackTrace();
                return preview;
            }
        }

        return preview;
    }

    /**
     * Videos go to the platform video player and everything else to the image preview activity;
     * the activity argument is only used for videos.
     */
    @Override
    public void openPreview(Activity activity, @NonNull String imagePath) {
        if (ImageUtils2.isVideo(imagePath)) {
            // 视频预览
            ShadowManager.getPlatformBridge().startVideoPlayerPreview(activity, imagePath);
        } else {
            // 图片预览
            CollagePreviewActivity.start2(imagePath);
        }

    }

    /**
     * Routes by media type; extraData only reaches the image share page, and only the image branch
     * posts a ShareEvent.
     */
    @Override
    public void save(Activity activity, @NonNull String filePath, long templetId, String coverUrl, HashMap<String, Object> extraData) {
        // The saved image is a local file that the share page takes as it is: it is what is shared
        // and posted.
        if (ImageUtils2.isImage(filePath)) {
            //图片分享
            String sharePath = filePath;
            ShadowManager.getPlatformBridge().openImageShare(activity, sharePath, templetId, coverUrl, extraData);
            EventBus.getDefault().post(new ShareEvent(sharePath));
        } else {
            //视频分享
            ShadowManager.getPlatformBridge().startCollageVideoPlayerPreview(activity, "collage", filePath, templetId, coverUrl);
        }
        // The save has ended: the collage editor's page gets its answer.
        EventBus.getDefault().post(new SaveResultEvent(filePath));

    }

    /**
     * Serializes the whole font list as {"fonts": [...]}; a null list is a failure, while an empty
     * list succeeds with an empty array.
     */
    @Override
    public void fontInfoList(final AsyncListener<String> asyncListener) {
        FontManagerProvider.getInstance().loadFonts(new FontManagerProvider.FontListCallback() {
            @Override
            public void onSuccess(List<FontResource> list) {
                if (list != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("fonts", list);
                    asyncListener.onSuccess(JsonHelper.getInstance().toJson(params));
                } else {
                    asyncListener.onFailure(new RuntimeException("fontInfoList failed."));
                }
            }

            @Override
            public void onFailure(ApiException e) {
                asyncListener.onFailure(e);
            }
        });

    }

    /**
     * Returns the font resource as JSON; unlike downloadFont, an empty mapped name is a failure
     * here.
     */
    @Override
    public void fontInfo(String fontName, AsyncListener<String> asyncListener) {
        String theFontName = FontManagerProvider.getInstance().getFontName(fontName);
        if (theFontName.isEmpty()) {
            asyncListener.onFailure(new RuntimeException("fontInfo failed."));
            return;
        }
        FontResource fontResource = FontManagerProvider.getInstance().getFontResource(theFontName);
        if (fontResource == null) {
            asyncListener.onFailure(new RuntimeException("fontSvgCachePath font resource not found."));
            return;
        }
        asyncListener.onSuccess(JsonHelper.getInstance().toJson(fontResource));
    }

    /**
     * Returns a raster copy of the font's SVG preview, looking for a .png and then a .jpg next to
     * the SVG. If neither exists, the SVG is rendered in black and saved as .png when the bitmap
     * has transparency, or .jpg otherwise, and that path is returned. A missing SVG file throws
     * and is reported as a failure.
     */
    @Override
    public void fontImageCachePath(String fontName, AsyncListener<String> asyncListener) {
        String theFontName = FontManagerProvider.getInstance().getFontName(fontName);
        String svgPath = FontResource.getSVGPathWithFontName(theFontName);
        final String pngPath = svgPath + ".png";
        if (new File(pngPath).exists()) {
            asyncListener.onSuccess(pngPath);
            return;
        }
        final String jpgPath = svgPath + ".jpg";
        if (new File(jpgPath).exists()) {
            asyncListener.onSuccess(jpgPath);
            return;
        }
        // try-with-resources closes the SVG stream on success, on a failed write and on an
        // exception.
        try (FileInputStream svgInputStream = new FileInputStream(svgPath)) {
            // black font
            Bitmap bitmap = FontSvgUtil.renderToBitmap(svgInputStream, Color.BLACK);
            boolean hasAlpha = BitmapUtils.hasTransparency(bitmap);
            String fontImagePath = svgPath + (hasAlpha ? ".png" : ".jpg");
            boolean writeResult = AlbumUtils.saveBitmap(bitmap, fontImagePath);
            if (writeResult) {
                asyncListener.onSuccess(fontImagePath);
            } else {
                asyncListener.onFailure(new RuntimeException("fontImageCachePath failed."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            asyncListener.onFailure(new RuntimeException("fontImageCachePath failed."));
        }
    }

    @Override
    public boolean isShowMattingVipIco() {
        return MattingConfig.isShowMattingVipIcon();
    }

    /**
     * Replaces the stored materials of a page. The old rows are deleted first, so an empty list
     * clears the page; an empty pageId does nothing. Each map goes through JSON into a
     * MarkMaterialBean and is converted with the "collage" tag and the page id.
     */
    @Override
    public void cacheMaterials(@NonNull List<Map<String, Object>> data, @NonNull String pageId) {
        if (pageId.isEmpty()) {
            return;
        }
        PhotoEditDatabase.getInstance().imageMarkResourceDao().deleteByPageId(pageId);

        if (data.isEmpty()) {
            return;
        }

        List<ImageMarkResourceBean> imageMarkResourceBeans = new ArrayList<>();
        for (Map<String, Object> item : data) {
            String json = JsonHelper.getInstance().toJson(item);
            MarkMaterialBean markMaterialBean = JsonHelper.getInstance().fromJson(json, MarkMaterialBean.class);
            ImageMarkResourceBean imageMarkResourceBean = markMaterialBean.convert2ImageMarkResourceBean("collage", pageId);
            imageMarkResourceBeans.add(imageMarkResourceBean);
        }

        PhotoEditDatabase.getInstance().imageMarkResourceDao().insertAll(imageMarkResourceBeans);
    }

    /**
     * Reverse of cacheMaterials: the page's rows become MarkMaterialBean objects and then maps
     * through JSON; an empty pageId or no rows gives an empty list.
     */
    @NonNull
    @Override
    public List<Map<String, Object>> getMaterials(@NonNull String pageId) {
        if (pageId.isEmpty()) {
            return new ArrayList<>();
        }

        List<ImageMarkResourceBean> imageMarkResourceBeans = PhotoEditDatabase.getInstance().imageMarkResourceDao().queryByPageId(pageId);
        if (imageMarkResourceBeans == null || imageMarkResourceBeans.isEmpty()) {
            return new ArrayList<>();
        }

        List<MarkMaterialBean> result = new ArrayList<>();
        for (ImageMarkResourceBean item : imageMarkResourceBeans) {
            MarkMaterialBean markMaterialBean = new MarkMaterialBean();
            markMaterialBean.setWith(item);
            result.add(markMaterialBean);
        }

        String json = JsonHelper.getInstance().toJson(result);
        return JsonHelper.getInstance().gsonToListMapsFixNum(json);
    }

    /**
     * For each material id and update time, checks that the content loads from local storage and
     * that its assets are downloaded, then answers once with a map from every id to true or false.
     * The answer fires when the result has as many entries as the input, so an empty input never
     * gets an answer.
     */
    @Override
    public void hasMaterialCache(@NonNull Map<Integer, Long> data, final AsyncListener<Map<Integer, Boolean>> asyncListener) {
        final Map<Integer, Boolean> result = new HashMap<>();

        final int total = data.size();

        for (final Map.Entry<Integer, Long> entry : data.entrySet()) {
            // 素材 ID
            final int materialId = entry.getKey();
            // Values are tested at runtime as Long, Integer or Double; a value of any other type,
            // or null, gives an update time of 0.
            Object value = entry.getValue();
            // 时间戳
            long tmpUpdateAt = 0;
            if (value instanceof Long) {
                tmpUpdateAt = (long) value;
            } else if (value instanceof Integer) {
                tmpUpdateAt = (int) value;
            } else if (value instanceof Double) {
                tmpUpdateAt = ((Double) value).longValue();
            }
            final long finalMaterialUpdateAt = tmpUpdateAt;

            MarkMaterialContentManager.getInstance().loadMaterialContentFromLocal(materialId, tmpUpdateAt, new MarkMaterialContentManager.OnLoadContentListener() {
                @Override
                public void onFailed(@Nullable String errorMsg) {
                    handle(false);
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onSuccess(@NonNull BaseElement baseElement) {
                    super.onSuccess(baseElement);
                    handle(true);
                }

                @Override
                public void onSuccess(@Nullable ImageEditorContentModel contentModel) {
                    super.onSuccess(contentModel);
                    handle(true);
                }

                // Results are written only on the main thread, so the size check and the single
                // callback see a consistent map. A load success counts as cached only if the
                // cached bean exists and ElementDownloader.isDownloaded accepts it.
                private void handle(final boolean success) {
                    UIHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                MarkMaterialContentBean cacheData = MarkMaterialContentManager.getInstance().getMaterialContentFromCache(materialId, finalMaterialUpdateAt);
                                if (cacheData != null) {
                                    boolean isCache = ElementDownloader.isDownloaded(cacheData);
                                    result.put(materialId, isCache);
                                } else {
                                    result.put(materialId, false);
                                }
                            } else {
                                result.put(materialId, false);
                            }

                            // Keys are material ids, so a repeated result for one id overwrites
                            // its entry instead of adding one; the answer fires when the last
                            // distinct id is recorded.
                            if (result.size() == total && asyncListener != null) {
                                asyncListener.onSuccess(result);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean isShowFreeIco() {
        return MattingConfig.isShowFreeIcon();
    }

    /**
     * Shows the photo picker used to replace a collage element. An existing picker fragment is
     * reused with its selection cleared; otherwise a full-screen container with id
     * container_collage is added to the content view if missing, and a new picker is shown in it.
     * Callers that are not a FragmentActivity are ignored.
     */
    @Override
    public void openReplace(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        //先搜索一下 TemplatePhotoFragment 是否已经创建
        final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        TemplatePhotoFragment temp = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TemplatePhotoFragment) {
                temp = (TemplatePhotoFragment) fragment;
                break;
            }
        }
        final TemplatePhotoFragment templatePhotoFragment = temp;
        if (templatePhotoFragment != null) {
            // 清除选择
            templatePhotoFragment.clearSelection();
        } else {
            int containerId = R.id.container_collage;
            final FrameLayout con = ((FrameLayout) ((FragmentActivity) activity).findViewById(android.R.id.content));
            // The container is created once and then left in place, so later calls find it by id
            // instead of adding another one.
            View collageFragmentContainer = con.findViewById(containerId);
            if (collageFragmentContainer == null) {
                collageFragmentContainer = new FrameLayout(activity);
                collageFragmentContainer.setId(containerId);
                collageFragmentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                con.addView(collageFragmentContainer);
            }
            final TemplatePhotoFragment tempPhotoFragment = TemplatePhotoFragment.newInstance(false, false);
            tempPhotoFragment.setVideoMinDuration(300L);  // 最小时长
            // Upper bound of 120000 ms, two minutes; both limits are in milliseconds.
            tempPhotoFragment.setVideoMaxDuration(120000L);
            // A cancel reaches Flutter as a "cancel" event with no path, sent through the bridge.
            tempPhotoFragment.setCancelCallback(() -> {
                ShadowManager.getCollageEditorBridge().onReplaceResult("cancel", null);
            });
            tempPhotoFragment.setRouterCallback(new TemplatePhotoFragment.RouterCallback() {
                // Last path picked in this picker. On confirm it is sent to Flutter; when nothing
                // was picked, an empty path is sent and the picker is closed. After a confirm with
                // a path, the picker stays open.
                @Nullable
                private String mLastSelectPath;

                @Override
                public void getSelectedPathList(@Nullable List<String> selectedPathList) {
                }

                @Override
                public void clearData() {
                    AppLogger.debug("zippo", "clearData ");
                }

                @Override
                public void doCompressAfterConfirm() {
                    if (TextUtils.isEmpty(mLastSelectPath)) {
                        ShadowManager.getCollageEditorBridge().onReplaceResult("confirm", "");
                        closeFragment(fragmentManager, tempPhotoFragment);
                    } else {
                        ShadowManager.getCollageEditorBridge().onReplaceResult("confirm", mLastSelectPath);
                    }
                }

                @Override
                public void updateMediaElement(@NonNull String path) {
                    mLastSelectPath = path;
                    ShadowManager.getCollageEditorBridge().onReplaceResult("update", path);
                }

                @Override
                public void addOrUpdateMediaElement(@NonNull String selectedPath) {
                    mLastSelectPath = selectedPath;
                    ShadowManager.getCollageEditorBridge().onReplaceResult("update", selectedPath);
                }

            });
            // showFragment adds the picker if it is not added yet, otherwise only shows it.
            showFragment(fragmentManager, containerId, tempPhotoFragment);
        }
    }

    /**
     * 校验key-value中是否包含userId且非法
     */
    private void uploadFlutterUserIdErrorLog(@NonNull Map<String, Object> data) {
        if (!data.containsKey("userId")) {
            CollageEditorWindLogUtils.INSTANCE.collageWorksUploadGetUserIdError("userId == null");
            return;
        }

        // -1 stands for a value of unknown type and -2 for a string that does not parse; neither
        // equals 0, so only a real zero (including the string "0") triggers the final log, and
        // each bad case logs once.
        long userId = -1L;
        Object value = data.get("userId");
        if (value instanceof Integer) {
            userId = ((Integer) value).longValue();
        } else if (value instanceof Long) {
            userId = (long) value;
        } else if (value instanceof String) {
            try {
                userId = Long.parseLong((String) value);
            } catch (Exception e) {
                // userId是String但转换失败
                userId = -2L;
                CollageEditorWindLogUtils.INSTANCE.collageWorksUploadGetUserIdError("userId is string but toLong exception. " + e.getMessage());
            }
        } else {
            // userId非法类型
            CollageEditorWindLogUtils.INSTANCE.collageWorksUploadGetUserIdError("userId is unknown type");
        }

        if (userId == 0) {
            // userId = 0
            CollageEditorWindLogUtils.INSTANCE.collageWorksUploadGetUserIdError("userId == 0");
        }
    }

    /**
     * Opens the font picker showing only free fonts, 382 dp high, with the given font preselected.
     * Each selection goes to Flutter as an "update" event with the font name and SVG path.
     * Dismissal sends "close" and clears the static dialog so a later call can open a new panel.
     * The activity is cast to FragmentActivity without a check.
     */
    @Override
    public void openFontPanel(Activity activity, String fontName) {
        if (mFontDialog != null) {
            return;
        }

        mFontDialog = new FontDialog("拼图拼视频编辑器");
        int height = DensityUtils.dp2px(activity, 382.0F);
        Bundle args = new Bundle();
        args.putString("sel_font_name", fontName);
        ArrayList<String> fonts = new ArrayList<>();
        // sel_fonts holds only the current font.
        fonts.add(fontName);
        args.putStringArrayList("sel_fonts", fonts);
        mFontDialog.setArguments(args);
        mFontDialog.setOnlyShowFreeFonts(true);
        mFontDialog.setCustomPanelHeight(height);
        mFontDialog.setSelectedFontName(fontName);
        mFontDialog.setOnDismissListener(new FontDialog.DismissListener() {
            @Override
            public void onDismiss(@Nullable FontResource font) {
                Map<String, Object> params = new HashMap<>();
                params.put(KEY_EVENT, "close");
                FlutterBridge.Companion.getInstance().invokeFlutterMethod(EVENT_ON_UPDATE_FONT, params, null);
                mFontDialog = null;
            }
        });
        mFontDialog.setFontSelectedListener(new FontDialog.FontSelectedListener() {
            @Override
            public void onSelectedFont(@NonNull FontResource font, @NonNull Typeface typeface) {
                Map<String, Object> params = new HashMap<>();
                params.put(KEY_EVENT, "update");
                params.put(KEY_FONT, font.font_name);
                params.put(KEY_PREVIEW, font.getSVGPath());
                FlutterBridge.Companion.getInstance().invokeFlutterMethod(EVENT_ON_UPDATE_FONT, params, null);
            }

            @Override
            public void onCompleted(@Nullable FontResource font) {

            }
        });
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        mFontDialog.show(fragmentManager);
    }

    @Override
    public void loadTextFile(String fontName, final AsyncListener<String> asyncListener) {
        // A null payload is returned as an empty string; a null listener is ignored.
        TextFileLoader.INSTANCE.load(fontName, new TextFileLoader.LoadCallback() {
            @Override
            public void onLoadSuccess(@Nullable String data) {
                if (asyncListener != null) {
                    asyncListener.onSuccess(data == null ? "" : data);
                }
            }

            @Override
            public void onLoadFailure() {
                if (asyncListener != null) {
                    asyncListener.onFailure(new RuntimeException("loadTextFile failed."));
                }
            }
        });
    }

    /**
     * Registers with the native text engine every non-empty requested name that is not registered
     * yet and has a file in fontDir, matched by file name without extension. When no requested
     * name is unregistered, the listener gets onFailure; otherwise it succeeds however many files
     * were found.
     */
    @Override
    public void registerFonts(List<String> fontNames, AsyncListener<String> asyncListener) {
        List<String> fonts = new ArrayList<>();
        for (String name : fontNames) {
            if (StringUtils.isNotEmpty(name)) {
                fonts.add(name);
            }
        }
        List<String> unregisteredNames = FontManagerProvider.getInstance().getUnregisteredNames(fonts);
        if (ObjectUtils.isEmpty(unregisteredNames)) {
            asyncListener.onFailure(new RuntimeException("registerFonts failed."));
            return;
        }
        String fontDir = AppConfig.getInstance().fontDir;
        File dir = new File(fontDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String fontName = FileUtils.getFileNameWithoutExtension(file.getName());
                    // remove both tests the match and makes each name register at most once, even
                    // if several files share that name, such as X.ttf and X.otf.
                    if (unregisteredNames.remove(fontName)) {
                        FontResource fontResource = FontManagerProvider.getInstance().getFontResource(fontName);
                        if (fontResource != null) {
                            TextJNI.registerFont(fontResource.getWeight(), fontResource.getStyle(), fontResource.getFamily(), fontResource.font_name, file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        asyncListener.onSuccess("");
    }

    /**
     * The tag is built from the fragment's object id. The fragment is added when it is neither
     * added nor found by that tag; otherwise it is only shown.
     */
    private void showFragment(FragmentManager fragmentManager, int containerId, @NonNull ImageMarkBaseFragment fragment) {
        final String tag = ObjectUtils.getObjectId(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Code 0 means every path compressed to a non-empty destination. Code 1 means some failed and
     * at least one of those was cancelled. Code 2 means nothing came back, or some failed without
     * a cancel. result maps each good source path to a one-element list holding its destination
     * and is included for partial outcomes too. Example: 3 inputs, 2 good and 1 cancelled gives
     * code 1 with 2 entries.
     */
    @Override
    public void compressResouces(Activity activity, List<String> selectedMediaPaths, AsyncListener<Map<String, Object>> listener) {
        CollageImagePickerKt.compressSelectedPaths(activity, selectedMediaPaths, results -> {
            if (listener != null) {
                Map<String, Object> data = new HashMap<>();
                if (results == null || results.isEmpty()) {
                    data.put("code", 2);
                } else {
                    boolean hasInterrupted = false;
                    Map<String, Object> result = new HashMap<>();
                    for (Map.Entry<String, CompressResult> entry : results.entrySet()) {
                        CompressResult curResult = entry.getValue();
                        // A result counts as good only when its status is 0 and its destination
                        // path is not empty.
                        if (curResult.getStatus() != 0 || curResult.getDstPath().isEmpty()) {
                            if (curResult.isCancelled()) {
                                hasInterrupted = true;
                            }
                        } else {
                            result.put(curResult.getSrcPath(), java.util.Collections.singletonList(curResult.getDstPath()));
                        }
                    }
                    // All inputs succeeded exactly when every result made it into the result map.
                    if (results.size() == result.size()) {
                        data.put("code", 0);
                    } else {
                        data.put("code", hasInterrupted ? 1 : 2);
                    }
                    data.put("result", result);
                }
                listener.onSuccess(data);
            }
            return null;
        });
    }

}
