/*
 * Serves as the native side of a web page's script bridge: each JsHandler method receives one JSON
 * string from the page, parses it, and then forwards it to JsHelper or a ShadowManager bridge, or
 * handles it here by starting activities, pickers, downloads or uploads. Results go back to the
 * page as return values or, later, by calling named script functions through
 * MyWebView.callTtxsFunction or callHandler. onViewCreated must run before any bridge call,
 * because it creates the Handler and JsHelper that most methods use and registers DefaultJsBridge.
 * onActivityResult, permission results and EventBus subscribers turn the outcomes of other screens
 * into page callbacks.
 */
package com.ixsatix.module.ttxs.webview.web.webfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.framework.permissions.PermissionHelper;
import com.ixsatix.foundations.sdk.core.AlbumUtils;
import com.ixsatix.foundations.sdk.core.BitmapWriter;
import com.ixsatix.foundations.sdk.core.DimensionUtil;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.foundations.sdk.core.MimeTypeUtils;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.foundations.sdk.core.ImageUtils2;
import com.ixsatix.foundations.sdk.download.IxsatixDownloader;
import com.ixsatix.foundations.sdk.http.HttpHelper;
import com.ixsatix.module.common.api.bean.CloudStorage;
import com.ixsatix.module.common.constants.AppConstants;
import com.ixsatix.module.common.dialog.HLGAlertDialog;
import com.ixsatix.module.common.events.balance.BalanceResultEvent;
import com.ixsatix.module.common.manager.FileUploadManager;
import com.ixsatix.module.common.manager.FoundationApiManager;
import com.ixsatix.module.pay.platform.shadow.OrderTraceInfo;
import com.ixsatix.module.ttxs.photo.template.shadows.ShadowPhotoTemplateBridge;
import com.ixsatix.module.ttxs.webview.activity.BaseDialogStyleActivity;
import com.ixsatix.module.ttxs.webview.activity.WebCommonMenuActivity;
import com.ixsatix.module.ttxs.webview.event.SearchDynamicEvent;
import com.ixsatix.module.ttxs.webview.event.ShareInfoLoadedEvent;
import com.ixsatix.module.ttxs.webview.modle.ImagePickerSelectBean;
import com.ixsatix.module.ttxs.webview.modle.InviteInfo;
import com.ixsatix.module.ttxs.webview.modle.NetworkRequestBean;
import com.ixsatix.module.ttxs.webview.modle.UploadFileListBean;
import com.ixsatix.module.ttxs.webview.modle.UploadFileProgressBean;
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge;
import com.ixsatix.module.ttxs.webview.view.JsWebView;
import com.ixsatix.module.ttxs.webview.view.MyWebView;
import com.ixsatix.module.ttxs.webview.web.MyWebActivity;
import com.ixsatix.module.ttxs.webview.web.js.BridgeArgs;
import com.ixsatix.module.ttxs.webview.web.js.DefaultJsBridge;
import com.ixsatix.module.ttxs.webview.web.js.JsHandler;
import com.ixsatix.module.ttxs.webview.web.js.JsHelper;
import com.ixsatix.module.ttxs.webview.web.js.MyJsInterface;
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener;
import com.ixsatix.shadowinterface.ark.platform.MediaModel;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.webview.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsReporter;
import api.ApiManager;
import callback.ApiCallback;
import config.UrlConfig;
import app.thread.TaskExecutor;
import exportevent.ExportResultEvent;
import font.FontUtils;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import jsevent.JsActionEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import locale.LocaleManager;
import app.common.log.AppLogger;
import app.permission.PermissionUtils;
import photoevent.PhotoTemplateEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import picker.ImagePicker;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import template.TemplateRouter;
import app.common.toast.ToastUtils;
import pub.devrel.easypermissions.AppSettingsDialog;
import webevent.ScrollToTopEvent;
import webevent.WebCallbackEvent;

/**
 * Fragment that sets itself as the JsHandler of the interface its base class builds, so each
 * script call lands in one of the overrides below.
 */
public class MyJsWebFragment extends MyHlgWebFragment implements JsHandler {

    public static final String TAG = "MyJsWebFragment";
    /**
     * Created in onViewCreated; every method that delegates to it depends on that having run
     * first.
     */
    private JsHelper mJsHelper;
    /**
     * JS回调对应的字段
     */
    private static final String ERROR = "error";
    /**
     * Script-side names of the callbacks. Each is sent either through callHandler or through the
     * legacy callTtxsFunction, depending on isJsBridgeEnable.
     */
    private static final String ACTION_LOGIN_CALLBACK = "actionLoginCallback";
    private static final String ACTION_PAY_CALLBACK = "actionPayCallback";
    private static final String ACTION_SEARCH_DYNAMIC = "searchDynamic";
    private static final String MESSAGE = "message";
    private static final String OPEN_DYNAMIC_EDITOR_CALLBACK = "openDynamicEditorCallback";

    /**
     * Request code that openWebTemplatePage uses when it asks for storage permission. It is kept
     * distinct from PERMISSION_SAVE_IMAGE_STORAGE_CODE, the only code onRequestPermissionsResult
     * resumes work for.
     */
    private static final int PERMISSION_WRITE_CODE = 900;

    /**
     * Maps each source url to its saved file path for the current savePgcImages batch; insertion
     * order is kept. It is cleared when a batch starts, on any download failure, and by
     * stopSaveImages. Its size is what the page receives as now_count.
     */
    private java.util.LinkedHashMap<String, String> hasCompleteImgsMap = new java.util.LinkedHashMap<>();

    /**
     * Built with the no-argument constructor in onViewCreated, so it posts to that thread's
     * looper. savePgcImages uses it to move OkHttp callbacks off network threads before touching
     * shared state.
     */
    private Handler mHandler;

    /**
     * Time of the last showShare call that actually opened the share screen; calls less than 1000
     * ms after it are dropped.
     */
    private long mTimeInterval;                   // 解决重复点击
    private boolean isExit;

    // 是否允许执行js桥接方法
    private boolean isEnableJSBridgeHandler = true;
    private boolean mCancelled = false;

    /**
     * Shared client from HttpHelper; savePgcImages enqueues one call on it per image.
     */
    private OkHttpClient mOkHttpClient = HttpHelper.getInstance().getOkHttpClient();

    @Override
    public MyJsInterface createJsInterface() {
        // The base class builds the interface first; setting this fragment as its handler
        // afterwards routes every script call to the overrides here.
        MyJsInterface jsInterface = super.createJsInterface();
        jsInterface.setJsHandler(this);
        return jsInterface;
    }

    /**
     * Returns the hosting activity, or null once the fragment is detached. Many delegations pass
     * this value on without checking it.
     */
    public Activity getBridgeActivity() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler and JsHelper are created before the bridge is registered, so that a script
        // call arriving through the bridge already finds both in place.
        mHandler = new Handler();
        mJsHelper = new JsHelper();
        initJSBridge();
    }

    /**
     * Hook that resolves a font code through FontUtils; showConfirmPopView uses it for the dialog
     * title, and subclasses can override it.
     */
    protected Typeface getTypeface(String fontCode) {
        return FontUtils.getTypeface(fontCode);
    }

    /**
     * Does nothing when the web view is not ready. Otherwise it requires the web view to be a
     * MyWebView, because it adds the DefaultJsBridge through that subclass.
     */
    private void initJSBridge() {
        if (getWebView() == null)
            return;
        ((MyWebView) getWebView()).addBridge(new DefaultJsBridge(this));
    }


    @Override
    public void metric(String action) {

    }

    /**
     * Builds the image-zoom intent from the page's JSON. A "url" key pairs with "template_id";
     * otherwise "picture" pairs with "material_id". For example,
     * {"picture":"p.jpg","material_id":7,"template_type":1} gives imageUri "p.jpg", template_id 7
     * and isRepeat true. A template_type other than -1 or 1 leaves isRepeat unset. The zoom
     * screen's result returns through onActivityResult under REQUEST_USE_TEMPLATE.
     */
    @Override
    public void enlargePicture(String xs) {
        AppLogger.debug(TAG, "enlargePicture() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            String imageUrl = "";
            int template_id = -1;
            // The intent is requested from the platform bridge before the activity null check,
            // using the same possibly-null activity.
            Intent zoomImage = ShadowManager.getIxsatixPlatformBridge().getImageZoomActivityIntent(getBridgeActivity());
            if (json.has("url")) {
                imageUrl = json.optString("url");
                template_id = json.optInt("template_id");
            } else if (json.has("picture")) {
                imageUrl = json.optString("picture");
                template_id = json.optInt("material_id");
            }

            // Each optional template field is copied as an extra only when the key is present, so
            // the zoom screen falls back to its own defaults for absent keys.
            if (json.has("template_type")) {
                int type = json.optInt("template_type");
                if (type == -1) {
                    zoomImage.putExtra("isRepeat", false);
                } else if (type == 1) {
                    zoomImage.putExtra("isRepeat", true);
                }
            }
            if (json.has("template_modified")) {
                long modified = json.optLong("template_modified");
                zoomImage.putExtra("template_modified", modified);
            }
            if (json.has("template_credit")) {
                int credit = json.optInt("template_credit");
                zoomImage.putExtra("template_credit", credit);
            }
            if (json.has("template_grade")) {
                int grade = json.optInt("template_grade");
                zoomImage.putExtra("template_grade", grade);
            }
            zoomImage.putExtra("imageUri", imageUrl);
            zoomImage.putExtra("imagePath", "");

            // The position and size extras are fixed at zero, and imagePath is empty; only the url
            // identifies the image.
            zoomImage.putExtra("locationX", 0);
            zoomImage.putExtra("locationY", 0);
            zoomImage.putExtra("width", 0);
            zoomImage.putExtra("height", 0);
            zoomImage.putExtra("mActivity", "PgcDetail");
            zoomImage.putExtra("template_id", template_id);

            Activity activity = getBridgeActivity();
            if (activity == null)
                return;

            activity.startActivityForResult(zoomImage, AppConstants.REQUEST_USE_TEMPLATE);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void backToWebView() {
        // Walks the global activity stack from the top down to index 1, finishing each activity
        // until it reaches the hosting one. Index 0 is never finished. If the host is not on the
        // stack, every activity above index 0 is finished. The cast requires the host to be a
        // MyWebActivity.
        MyWebActivity mMyWebActivity = (MyWebActivity) getBridgeActivity();
        for (int i = IxsatixActivity.activityStack.size() - 1; i > 0; i--) {
            if (IxsatixActivity.activityStack.get(i) == mMyWebActivity) {
                break;
            } else {
                IxsatixActivity.activityStack.get(i).finish();
            }
        }
    }

    /**
     * From here on, most bridge methods log the raw JSON and pass it to JsHelper together with the
     * hosting activity, which is not null-checked at this level.
     */
    @Override
    public void callPhone(String xs) {
        mJsHelper.callPhone(getBridgeActivity(), xs);
    }

    @Override
    public void closeWebVC(String xs) {
        AppLogger.debug(TAG, "closeWebVC - " + xs);
        mJsHelper.closeWebVC(getBridgeActivity(), getWebView(), xs);
    }

    /**
     * Unlike the plain delegations, this one returns early when the web view is gone.
     * reuseTemplate and buyTemplate both route through it and so share that guard.
     */
    @Override
    public void useTemplate(String xs) {
        if (getWebView() == null)
            return;
        AppLogger.debug(TAG, "useTemplate - " + xs);
        mJsHelper.useTemplate(getBridgeActivity(), xs);
    }

    /**
     * Returns JsHelper's JSON object unchanged as the bridge call's result.
     */
    @Override
    public JSONObject getSystemName(String xs) {
        AppLogger.debug(TAG, "getSystemName - " + xs);
        return mJsHelper.getSystemName(getBridgeActivity(), xs);
    }

    @Override
    public void reuseTemplate(String xs) {
        AppLogger.debug(TAG, "reuseTemplate - " + xs);
        useTemplate(xs);
    }

    @Override
    public JSONObject apiPathRootDomain(String xs) {
        AppLogger.debug(TAG, "apiPathRootDomain - " + xs);
        return mJsHelper.apiPathRootDomain(getBridgeActivity(), xs);
    }

    /**
     * Stores the article id on the platform bridge before building the reply screen's intent.
     * to_user_id and article_id default to 0 when absent. Whatever result code comes back under
     * REQUEST_WRITE_COMMENT, onActivityResult tells the page commentSuccess.
     */
    @Override
    public void writeComment(String xs) {
        AppLogger.debug(TAG, "writeComment() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            int to_user_id = json.optInt("to_user_id");
            int article_id = json.optInt("article_id");
            ShadowManager.getIxsatixPlatformBridge().setArticleId(article_id);
            String nick = json.optString("to_user_name");
            Intent intent = ShadowManager.getIxsatixPlatformBridge().getCommentReplayActivityIntent(getBridgeActivity());
            intent.putExtra("article_id", article_id);
            intent.putExtra("to_user", to_user_id);
            intent.putExtra("user_nick", "" + nick);
            Activity activity = getBridgeActivity();
            if (activity == null) {
                return;
            }
            activity.startActivityForResult(intent, AppConstants.REQUEST_WRITE_COMMENT);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Replaces the inherited share JSON. If parsing fails, the previous value is kept.
     */
    @Override
    public void articleShareInfo(String xs) {
        AppLogger.debug(TAG, "articleShareInfo() - " + xs);
        try {
            mShareJson = new JSONObject(xs);
        } catch (JSONException e) {
            AppLogger.error(TAG, "articleShareInfo() - " + e.getMessage());
        }
    }

    /**
     * Fills in defaults before opening the picker: count 1, format "jpeg", and width and height 0.
     * With zero dimensions the overload below never takes its crop branch.
     */
    @Override
    public void showImagesPicker(String xs) {
        AppLogger.debug(TAG, "showImagesPicker - " + xs);
        if (StringUtils.isEmpty(xs))
            return;
        try {
            JSONObject json = new JSONObject(xs);
            // 可选择图片的个数
            int count = json.optInt("count", 1);
            // 获取图片的来源
            String sourceType = json.optString("sourceType", "both");
            // 获取图片的格式
            String imageFormat = json.optString("imageFormat", "jpeg");
            // 获取图片的尺寸
            int width = json.optInt("width");
            int height = json.optInt("height");

            showImagesPicker(count, imageFormat, width, height);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Gives no callback at all when the activity is gone or finishing, or when the user is already
     * logged in. Otherwise it opens the login page on the UI thread and reports the outcome
     * through onLoginCallJs: status "success" with code 0, or the error status with the failure's
     * code and message. Each callback checks mWebView first, because login can finish after the
     * page is torn down.
     */
    @Override
    public void userNeedLogin(String xs) {
        AppLogger.debug(TAG, "userNeedLogin() - " + xs);
        Activity activity = getBridgeActivity();
        if (activity != null && !activity.isFinishing()) {
            if (!ShadowManager.getUserBridge().isLogin()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShadowManager.getUserBridge().openLoginPage(getBridgeActivity(), new GDMAccountCallbackListener() {
                            @Override
                            public void onCallbackFail(int code, String msg) {
                                if (mWebView != null) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("status", ERROR);
                                        json.put(MESSAGE, msg);
                                        json.put("code", code);
                                    } catch (JSONException e) {
                                        AppLogger.error(TAG, e);
                                    }
                                    onLoginCallJs(json);
                                }
                            }

                            @Override
                            public void onCallbackSuccess() {
                                if (mWebView != null) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("status", "success");
                                        json.put(MESSAGE, "登录成功");
                                        json.put("code", 0);
                                    } catch (JSONException e) {
                                        AppLogger.error(TAG, e);
                                    }
                                    onLoginCallJs(json);
                                }
                            }
                        }, null, "userNeedLogin 接口");
                    }
                });
            }
        }

    }

    /**
     * Sends the same callback name in either of two forms: as a JSONObject through the bridge
     * handler, or as its string form through the legacy function call, depending on the base
     * class's isJsBridgeEnable.
     */
    private void onLoginCallJs(JSONObject json) {
        MyWebView webView = (MyWebView) mWebView;
        if (webView == null)
            return;
        if (isJsBridgeEnable())
            webView.callHandler(ACTION_LOGIN_CALLBACK, json);
        else
            webView.callTtxsFunction(ACTION_LOGIN_CALLBACK, json.toString());
    }


    /**
     * Time of the last showImagesPicker call, used for the 500 ms debounce.
     */
    private long showImagesPickerCallTime = 0;

    /**
     * The timestamp is updated on every call, including ignored ones, so taps closer than 500 ms
     * apart keep the picker shut. For example, calls at 0, 400 and 800 ms: 0 opens the picker,
     * then 400 and 800 are each only 400 ms after the previous stamp and are ignored. When the
     * activity is null, the method returns before stamping.
     */
    public void showImagesPicker(int count, final String imageFormat, final
    int width, final int height) {
        if (System.currentTimeMillis() - showImagesPickerCallTime > 500) {
            if (getActivity() == null) {
                return;
            }
            ImagePicker.from(ImagePicker.newConfig(getActivity()).withCompleteSelect(new Function2<Activity, List<String>, Unit>() {
                @Override
                public Unit invoke(Activity activity, List<String> images) {
                    // An empty or null selection leaves the picker open and sends nothing.
                    if (images != null && !images.isEmpty()) {
                        activity.finish();
                        // Cropping is used only for a single selection with both dimensions
                        // positive. The ratio passed is width / height in int arithmetic. Every
                        // other case sends the raw paths to the page.
                        if (count == 1 && images.size() == 1 && width > 0 && height > 0) {
                            if (getActivity() != null) {
                                ShadowManager.getPlatformBridge().startMyCropImageActivity(getActivity(), (width / height), images.get(0), imageFormat);
                            }
                        } else {
                            sendImageToJs(images);
                        }
                    }
                    return Unit.INSTANCE;
                }
            })).start(getActivity(), 1);
        }
        showImagesPickerCallTime = System.currentTimeMillis();
    }

    /**
     * Runs the encoding on the io scheduler: each file is decoded to a bitmap and turned into a
     * data URI whose subtype is the file extension. The JSON is assembled by hand as
     * {"images":[{"image":...,"nativePath":...,"isVideo":"false"}]}. isVideo is the string
     * "false", not a boolean. The result is delivered on the main thread to pickImagesFinished.
     */
    @SuppressLint("AutoDispose")
    private void sendImageToJs(List<String> paths) {
        if (getWebView() == null)
            return;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Observable.just(paths)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(List<String> paths) throws Exception {
                        StringBuilder sb = new StringBuilder();
                        sb.append("{");
                        sb.append("\"").append("images").append("\"").append(":").append("[");
                        for (int i = 0; i < paths.size(); i++) {
                            String path = paths.get(i);
                            String suffix = FileUtils.getExtension(path);
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            String base64Encode = "data:image/" + suffix + ";base64," + AlbumUtils.toBase64(bitmap);
                            // Adds a comma before every entry except the first, so the array stays
                            // valid JSON for any number of paths.
                            if (i > 0) {
                                sb.append(",");
                            }
                            sb.append("{");
                            sb.append("\"").append("image").append("\"").append(":").append("\"").append(base64Encode).append("\"").append(",");
                            sb.append("\"").append("nativePath").append("\"").append(":").append("\"").append(path).append("\"").append(",");
                            sb.append("\"").append("isVideo").append("\"").append(":").append("\"").append("false").append("\"");
                            sb.append("}");
                        }
                        sb.append("]}");
                        return Observable.just(sb.toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        AppLogger.debug(TAG, "sendImageToJs onSuccess: " + json);
                        ((MyWebView) mWebView).callTtxsFunction("pickImagesFinished", json);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        AppLogger.error(TAG, "onFailure: " + e.getMsg());
                    }
                });
    }

    /**
     * Encodes one picked file on the io scheduler. Videos contribute their frame at time 0, images
     * their decoded bitmap. Width and height come from that bitmap. The bean is serialised with
     * JsonHelper and delivered on the main thread to imagePickerSelectPic.
     */
    @SuppressLint("AutoDispose")
    private void sendSingleImageToJs(String path, Boolean isVideo) {
        if (getWebView() == null)
            return;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Observable.just(path).subscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) {
                        try {
                            // The data-URI prefix uses the detected MIME type, so a video's prefix
                            // carries a video type even though the payload is a frame image.
                            String mimeType = "data:" + getImageFileMimeType(s) + ";base64,";
                            Bitmap bitmap = null;
                            if (isVideo) {
                                bitmap = ImageUtils2.getVideoFrame(s, 0);
                            } else {
                                bitmap = BitmapFactory.decodeFile(s);
                            }
                            String base64Encode = mimeType + AlbumUtils.toBase64(bitmap);
                            ImagePickerSelectBean imagePickerSelectBean = new ImagePickerSelectBean(s, isVideo, bitmap.getHeight(), bitmap.getWidth(), base64Encode);
                            String imagePickerSelectBeanStr = JsonHelper.getInstance().toJson(imagePickerSelectBean);
                            return Observable.just(imagePickerSelectBeanStr);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just("");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        AppLogger.debug(TAG, "sendVideoToJs onSuccess: " + json);
                        ((MyWebView) mWebView).callTtxsFunction("imagePickerSelectPic", json);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        AppLogger.error(TAG, "sendVideoToJs onFailure: " + e.getMsg());
                    }
                });
    }

    /**
     * Prefers the MIME type MimeTypeUtils finds for the path. When that is null or empty, it falls
     * back to "image/" followed by FileUtils' extension. showGeneralPicker relies on the "video/"
     * prefix of this value to tell videos apart.
     */
    @NonNull
    private String getImageFileMimeType(String path) {
        String mimeType = MimeTypeUtils.getMimeTypeFromPath(path);
        return mimeType == null || mimeType.isEmpty() ? "image/" + FileUtils.getExtension(path) : mimeType;
    }

    /**
     * Builds a tracking label: the current analytics page name, a dash, then a fixed label for the
     * material type. "pure_word" and "word" share a label, and any type not listed gets the
     * default one.
     */
    private String getWindSourceLocation(String type) {
        String prefix = AnalyticsReporter.getInstance().getPageName() + "-";
        switch (type) {
            case "sticker":
                return prefix + "贴纸";
            case "pure_word":
            case "word":
                return prefix + "文字";
            case "border":
                return prefix + "边框";
            case "mosaic":
                return prefix + "马赛克";
            case "qrcode":
                return prefix + "二维码";
            case "watermark":
                return prefix + "水印";
            case "tag":
                return prefix + "标签";
            case "board":
                return prefix + "背景";
            default:
                return prefix + "其它";
        }
    }


    @Override
    public void enterArticleDetail(String xs) {
        AppLogger.debug(TAG, "enterArticleDetail - " + xs);
        mJsHelper.enterArticleDetail(getBridgeActivity(), xs);
    }

    @Override
    public void enterTopicDetail(String xs) {
        AppLogger.debug(TAG, "enterTopicDetail - " + xs);
        mJsHelper.enterTopicDetail(getBridgeActivity(), xs);
    }

    /**
     * Both "url" and "title" are required; getString throws when either is missing, and the page
     * is then not opened. Every occurrence of "pgc/" is removed from the url, which is then
     * appended to the "pgc-v2" base. For example, "pgc/list/1" becomes base + "list/1".
     */
    @Override
    public void enterTypeList(String xs) {
        AppLogger.debug(TAG, "enterTypeList() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            String url = json.getString("url");
            String title = json.getString("title");
            MyWebActivity.startWebPageWithTitle(getBridgeActivity(), UrlConfig.getInstance().getUrl("pgc-v2") + url.replace("pgc/", ""), title, true);
        } catch (JSONException e) {
            AppLogger.error(TAG, "enterTypeList() - " + e.getMessage());
        }
    }


    @Override
    public void openTemplateWeb(String xs) {
        AppLogger.debug(TAG, "openTemplateWeb - " + xs);
        mJsHelper.openTemplateWeb(getBridgeActivity(), xs);
    }

    @Override
    public void openWebView(String xs) {
        AppLogger.debug(TAG, "openWebView - " + xs);
        mJsHelper.openWebView(getBridgeActivity(), xs);
    }

    @Override
    public void closeAllPage() {
        AppLogger.debug(TAG, "closeAllPage");
        mJsHelper.closeAllPage();
    }

    @Override
    public void playVideo(String xs) {
        AppLogger.debug(TAG, "playVideo - " + xs);
        mJsHelper.playVideo(getBridgeActivity(), xs);
    }

    /**
     * Sets RESULT_OK with the raw "cu_ids" string and "dayCount" only when both parse. The
     * activity is finished whether or not parsing succeeded, so malformed input closes the page
     * without setting this result.
     */
    @Override
    public void selectCoupons(String xs) {
        AppLogger.debug(TAG, "selectCoupons() - " + xs);
        List<String> ids = new ArrayList<>();
        Intent data = new Intent();
        try {
            JSONObject json = new JSONObject(xs);
            String cuIds = json.getString("cu_ids");
            int dayCount = json.getInt("dayCount");
            data.putExtra("ids", cuIds);
            data.putExtra("days", dayCount);
            Activity activity = getBridgeActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, data);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        Activity activity = getBridgeActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void saveMedias(String xs) {
        AppLogger.debug(TAG, "saveMedias - " + xs);
        mJsHelper.saveMedias(getBridgeActivity(), xs);
    }

    @Override
    public void setDefaultSolution(String xs) {
        AppLogger.debug(TAG, "setDefaultSolution - " + xs);
        mJsHelper.setDefaultSolution(getBridgeActivity(), xs);
    }

    @Override
    public void enterTemplateset(String xs) {
        AppLogger.debug(TAG, "enterTemplateset - " + xs);
        mJsHelper.enterTemplateset(getBridgeActivity(), xs);
    }

    @Override
    public void enterCreditHistory(String xs) {
        AppLogger.debug(TAG, "enterCreditHistory - " + xs);
        mJsHelper.enterCreditHistory(getBridgeActivity(), xs);
    }

    /**
     * Launches the launcher activity of a fixed external package, using an explicit component and
     * FLAG_ACTIVITY_NEW_TASK. The returned object reports success 1 when startActivityForResult
     * did not throw. It reports success 0 when the component is not installed
     * (ActivityNotFoundException).
     */
    @Override
    public JSONObject openWechat(final String xs) {
        AppLogger.debug(TAG, "openWechat() - " + xs);
        JSONObject json = new JSONObject();
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);

            Activity activity = getBridgeActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, 0);
            }

            json.put("success", 1);
            json.put("msg", "打开微信成功");
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        } catch (ActivityNotFoundException e) {
            AppLogger.error(TAG, e);
            try {
                json.put("success", 0);
                json.put("msg", "打开微信失败");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The boolean JsHelper returns is passed back to the page as-is.
     */
    @Override
    public boolean saveImageToLocal(String xs) {
        AppLogger.debug(TAG, "saveImageToLocal - " + xs);
        return mJsHelper.saveImageToLocal(getBridgeActivity(), xs);
    }

    @Override
    public String getSignature(String xs) {
        AppLogger.debug(TAG, "getSignature - " + xs);
        return mJsHelper.getSignature(getBridgeActivity(), xs);
    }

    @Override
    public void showToast(String xs) {
        AppLogger.debug(TAG, "showToast - " + xs);
        mJsHelper.showToast(getBridgeActivity(), xs);
    }

    @Override
    public void loginOut(String xs) {
        AppLogger.debug(TAG, "loginOut - " + xs);
        mJsHelper.loginOut(getBridgeActivity(), xs);
    }

    @Override
    public void enterMoreTemplates(String xs) {
        AppLogger.debug(TAG, "enterMoreTemplates - " + xs);
        mJsHelper.enterMoreTemplates(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject isVIP(String xs) {
        AppLogger.debug(TAG, "isVIP - " + xs);
        return mJsHelper.isVIP(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject expiredOfVIP(String xs) {
        AppLogger.debug(TAG, "expiredOfVIP - " + xs);
        return mJsHelper.expiredOfVIP(getBridgeActivity(), xs);
    }

    /**
     * Uses the activity the caller supplies rather than the hosting one.
     */
    @Override
    public void setLightStatusBarIcon(Activity act, String xs) {
        mJsHelper.setLightStatusBarIcon(act, xs);
    }


    @Override
    public JSONObject getStatusBarHeight(Context mContext) {
        return mJsHelper.getStatusBarHeight(mContext);
    }

    @Override
    public JSONObject getNavigationBarHeight(Context mContext) {
        return mJsHelper.getNavigationBarHeight(mContext);
    }

    /**
     * Purchasing goes through the same path as useTemplate, including its web-view guard.
     */
    @Override
    public void buyTemplate(String xs) {
        AppLogger.debug(TAG, "buyTemplate - " + xs);
        useTemplate(xs);
    }

    @Override
    public void jumpSolutionSearch(String xs) {
        AppLogger.debug(TAG, "jumpSolutionSearch - " + xs);
        mJsHelper.jumpSolutionSearch(getBridgeActivity(), xs);
    }

    @Override
    public void shareAlbumToOther(String xs) {
        AppLogger.debug(TAG, "shareAblumToOther - " + xs);
        mJsHelper.shareAlbumToOther(getBridgeActivity(), xs);
    }

    @Override
    public void shareUrlWithPlatform(String xs) {
        AppLogger.debug(TAG, "shareUrlWithPlatform - " + xs);
        mJsHelper.shareUrlWithPlatform(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject getCreditHongBaoURL(String xs) {
        AppLogger.debug(TAG, "getCreditHongBaoURL - " + xs);
        return mJsHelper.getCreditHongBaoURL(getBridgeActivity(), xs);
    }

    @Override
    public void enterAllTricks(String xs) {
        AppLogger.debug(TAG, "enterAllTricks - " + xs);
        mJsHelper.enterAllTricks(getBridgeActivity(), xs);
    }

    @Override
    public void shareUserTemplate(String xs) {
        AppLogger.debug(TAG, "shareUserTemplate - " + xs);
        mJsHelper.shareUserTemplate(getBridgeActivity(), xs);
    }

    @Override
    public void jumpInApp(String xs) {
        AppLogger.debug(TAG, "jumpInApp - " + xs);
        mJsHelper.jumpInApp(getBridgeActivity(), xs);
    }

    @Override
    public void pushLocalFile(String xs) {
        AppLogger.debug(TAG, "pushLocalFile - " + xs);
        mJsHelper.pushLocalFile(getBridgeActivity(), xs);
    }

    @Override
    public void log(String xs) {
        AppLogger.debug(TAG, "log - " + xs);
        mJsHelper.log(getBridgeActivity(), xs);
    }

    @Override
    public void reportTestin(String xs) {
        AppLogger.debug(TAG, "reportTestin - " + xs);
        mJsHelper.reportTestin(xs);
    }

    @Override
    public void copyText(String xs) {
        AppLogger.debug(TAG, "copyText - " + xs);
        mJsHelper.copyText(getBridgeActivity(), xs);
    }

    @Override
    public void enterPhotoEdit(String xs) {
        AppLogger.debug(TAG, "enterPhotoEdit - " + xs);
        mJsHelper.enterPhotoEdit(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject templateFormatPicNum(String xs) {
        AppLogger.debug(TAG, "templateFormatPicNum - " + xs);
        return mJsHelper.templateFormatPicNum(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject isBuyTemplate(String xs) {
        AppLogger.debug(TAG, "isBuyTemplate - " + xs);
        return mJsHelper.isBuyTemplate(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject couponChecked(String xs) {
        AppLogger.debug(TAG, "couponChecked - " + xs);
        return mJsHelper.couponChecked(getBridgeActivity(), xs);
    }

    @Override
    public void closeWebAndSendData(String xs) {
        AppLogger.debug(TAG, "closeWebAndSendData - " + xs);
        mJsHelper.closeWebAndSendData(getBridgeActivity(), xs);
    }

    @Override
    public void buyGoldSuccess(String xs) {
        AppLogger.debug(TAG, "buyGoldSuccess - " + xs);
        mJsHelper.buyGoldSuccess(getBridgeActivity(), xs);
    }

    @Override
    public void popCreateInviteCodeView(String xs) {
        AppLogger.debug(TAG, "popCreateInviteCodeView - " + xs);
        mJsHelper.popCreateInviteCodeView(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject nearUseTemplateData(String xs) {
        AppLogger.debug(TAG, "nearUseTemplateData - " + xs);
        return mJsHelper.nearUseTemplateData(getBridgeActivity(), xs);
    }

    @Override
    public void changeSolutionCard(String xs) {
        AppLogger.debug(TAG, "changeSolutionCard - " + xs);
        mJsHelper.changeSolutionCard(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject setGold(String xs) {
        AppLogger.debug(TAG, "setGold - " + xs);
        return mJsHelper.setGold(getBridgeActivity(), xs);
    }

    @Override
    public void selectedSource(String xs) {
        AppLogger.debug(TAG, "selectedSource - " + xs);
        mJsHelper.selectedSource(getBridgeActivity(), xs);
    }

    @Override
    public void popSceneTempletPreview(String xs) {
        AppLogger.debug(TAG, "popSceneTempletPreview - " + xs);
        mJsHelper.popSceneTempletPreview(getBridgeActivity(), xs);
    }

    @Override
    public void popTemplatePreView(String xs) {
        AppLogger.debug(TAG, "popTemplatePreView - " + xs);
        mJsHelper.popTemplatePreView(getBridgeActivity(), xs);
    }

    @Override
    public void shareGoodsDetail(String xs) {
        AppLogger.debug(TAG, "shareGoodsDetail - " + xs);
        mJsHelper.shareGoodsDetail(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject getAppConfig(String xs) {
        AppLogger.debug(TAG, "getAppConfig - " + xs);
        return mJsHelper.getAppConfig(getBridgeActivity(), xs);
    }

    @Override
    public void openFestivalPage(String xs) {
        AppLogger.debug(TAG, "openFestivalPage - " + xs);
        mJsHelper.openFestivalPage(getBridgeActivity(), xs);
    }

    @Override
    public void selectedTags(String xs) {
        AppLogger.debug(TAG, "selectedTags - " + xs);
        mJsHelper.selectedTags(getBridgeActivity(), xs);
    }

    @Override
    public void popUserTempletPreview(String xs) {
        AppLogger.debug(TAG, "popUserTempletPreview - " + xs);
        mJsHelper.popUserTempletPreview(getBridgeActivity(), xs);
    }

    @Override
    public void enterUserMessages(String xs) {
        AppLogger.debug(TAG, "enterUserMessages - " + xs);
        mJsHelper.enterUserMessages(getBridgeActivity(), xs);
    }

    @Override
    public void showGoodsEditor(String xs) {
        AppLogger.debug(TAG, "showGoodsEditor - " + xs);
        mJsHelper.showGoodsEditor(getBridgeActivity(), xs);
    }

    @Override
    public void popVideoTemplatePreView(String xs) {
        AppLogger.debug(TAG, "popTemplatePreView - " + xs);
        mJsHelper.popVideoTemplatePreView(getBridgeActivity(), xs);
    }

    /**
     * Reports a failed exchange to the page's exchangeResult with result 0 and a fixed message. It
     * uses the same JSON shape as exchangePrizeSuccess, which sends result 1 and an empty message.
     */
    private void exchangePrizeFailure(String code, int prizeId, String msg) {
        if (getWebView() == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("activity_code", code);
            result.put("prize_id", prizeId);
            result.put("result", 0);
            result.put("msg", "兑换失败");
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        ((MyWebView) getWebView()).callTtxsFunction("exchangeResult", result.toString());
    }

    private void exchangePrizeSuccess(String code, int prizeId) {
        if (getWebView() == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("activity_code", code);
            result.put("prize_id", prizeId);
            result.put("result", 1);
            result.put("msg", "");
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        ((MyWebView) getWebView()).callTtxsFunction("exchangeResult", result.toString());
    }

    /**
     * Clearing the map makes downloads still in flight restart their count from zero. Their later
     * saveImagesResult calls report the smaller size.
     */
    @Override
    public void stopSaveImages(String xs) {
        hasCompleteImgsMap.clear();
    }

    /**
     * Reads "page" and the "query" object, and returns silently when the query is missing. For the
     * image-save page, with storage permission granted, it starts background downloads and opens
     * the save/share screen at once, without waiting for them. Without permission it shows a hint
     * and requests permission under code 900. Any other page is tried as a native route, then a
     * web route, then the router's fallback.
     */
    @Override
    public void openWebTemplatePage(String json) {
        try {
            JSONObject query = new JSONObject(json);
            String templatePage = query.optString("page");
            final JSONObject queryInfo = query.optJSONObject("query");
            final FragmentActivity activity = getActivity();
            AppLogger.debug("openWebTemplatePage query: ", json);
            if (activity == null || queryInfo == null)
                return;
            TemplateRouter router = new TemplateRouter();
            if (router.isImageSavePage(templatePage)) {
                if (PermissionUtils.hasStoragePermission(activity)) {
                    String imagePath = queryInfo.optString("imagePath");
                    // getJSONArray throws when "downloadImages" is absent, which ends the whole
                    // call in the catch block before anything starts.
                    final JSONArray downloadImages = queryInfo.getJSONArray("downloadImages");
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The downloads run on TaskExecutor. A null url, or one without any
                            // dot, returns from the whole loop, so the urls after it are not
                            // downloaded either.
                            for (int i = 0; i < downloadImages.length(); i++) {
                                String url = downloadImages.optString(i);
                                if (url == null)
                                    return;
                                int index = url.lastIndexOf(".");
                                if (index < 0)
                                    return;
                                String suffix = index > url.lastIndexOf("/") ? url.substring(index) : "";
                                String filePath = DimensionUtil.getExternalDir(activity, Environment.DIRECTORY_DOWNLOADS) + File.separator
                                        + System.currentTimeMillis() + suffix;
                                IxsatixDownloader.getInstance().start(url, filePath, new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // Each file is copied with BitmapWriter only after its
                                        // download completes. Pending, progress, pause, error and
                                        // warn callbacks do nothing.
                                        BitmapWriter.copyImage(filePath, new File(filePath).getName());
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {

                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {

                                    }
                                });
                            }
                        }
                    });
                    // Missing flags read as false and a missing materialId as 0. material_ids is a
                    // one-element array holding that id, and product_material_ids is empty.
                    int materialId = queryInfo.optInt("materialId");
                    BalanceResultEvent event = new BalanceResultEvent();
                    event.setDownloadDemo(queryInfo.optBoolean("downloadDemo"));
                    event.setUseable(queryInfo.optBoolean("useable"));
                    event.setHasPurchased(queryInfo.optBoolean("hasPurchased"));
                    event.setHasProductBuyOnly(queryInfo.optBoolean("hasProductBuyOnly"));
                    event.setHasRiskMaterials(queryInfo.optBoolean("hasRiskMaterials"));
                    Map<String, Object> map = new HashMap<>();
                    map.put("image_path", imagePath);
                    map.put("material_id", materialId);
                    map.put("material_ids", new long[]{materialId});
                    map.put("product_material_ids", new long[]{});
                    map.put("material_uuid", "");
                    map.put("poster_id", String.valueOf(materialId));
                    map.put("balance_result", event);
                    map.put("work_id", queryInfo.optInt("workId"));
                    // Tells the save screen whether more than one image was requested. For
                    // example, two urls give true.
                    map.put("is_have_multi_graph", downloadImages.length() > 1);
                    ShadowManager.getPlatformBridge().startImageSaveShareActivity(activity, 2, map);
                } else {
                    int titleId = R.string.permission_sdcard_request_content;
                    PermissionHelper.showPermissionHint(getActivity(), titleId);
                    PermissionUtils.requestPermission(MyJsWebFragment.this, MyJsWebFragment.PERMISSION_WRITE_CODE);
                }
            } else {
                // The empty branches are intentional short-circuits: routing stops at the first
                // router method that returns true.
                if (router.routeToNative(templatePage, activity)) {
                } else if (router.routeToWeb(templatePage, activity)) {
                } else {
                    router.routeFallback(templatePage, activity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // webview 启用下拉刷新
    @Override
    public void setBounces(String xs) {
        AppLogger.debug(TAG, "setBounces() - " + xs);
        if (StringUtils.isEmpty(xs))
            return;
        try {
            JSONObject jsonObject = new JSONObject(xs);
            int enable = jsonObject.optInt("bounces", 0);
            setWebViewRefreshable(enable == 1);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void showShare(String xs) {
        AppLogger.debug(TAG, "showShare - " + xs);
        // Throttles repeated share taps to one per second.
        if (System.currentTimeMillis() - mTimeInterval < 1000)
            return;
        if (getActivity() == null) {
            return;
        }
        // The timestamp is updated only when the share screen reports a positive result, so a
        // failed attempt does not block an immediate retry.
        if (ShadowManager.getIxsatixPlatformBridge().startShowShareActivity(xs, getActivity(), mArgTitle, mArgUrl) > 0) {
            mTimeInterval = System.currentTimeMillis();
        }
    }

    @Override
    public void showGeneralPicker(String xs) {
        AppLogger.debug(TAG, "showGeneralPicker - " + xs);

        if (StringUtils.isEmpty(xs))
            return;

        try {
            JSONObject json = new JSONObject(xs);
            // 可选择图片的个数
            int count = json.optInt("maxCount", 1);
            // 是否显示 Gif
            boolean showGif = json.optBoolean("showGif", false);
            // 是否显示 视频
            boolean showVideo = json.optBoolean("showVideo", false);
            // 是否显示 照相机
            boolean showCamera = json.optBoolean("showCamera", false);
            // 是否允许重复选择图片
            boolean isAllowImageDuplicate = json.optBoolean("allowImageDuplicate", false);
            // 是否需要帆布
            boolean showCanvas = json.optBoolean("showCanvas", false);
            // 是否需要图片
            boolean showImage = json.optBoolean("showImage", true);
            // 是否限定选择类型
            int isSingleType = json.optInt("isSingleType", 0);
            // 是否显示返回按钮
            boolean showLeft = json.optBoolean("showLeft", true);
            // 是否显示多选维度
            boolean showMultipleSelectionLayout = json.optBoolean("showMultipleSelectionLayout", false);
            // 视频最大选择时长
            int maxVideoDuration = json.optInt("maxVideoDuration", -1);
            //标题
            String pickerTitle = json.optString("title", "");

            // The app's picker takes a title and the chosen items; the other options are not its own.
            ImagePicker.from(ImagePicker.newConfig(getBridgeActivity())
                    .withTitle(pickerTitle)
                    .withCompleteSelect(new Function2<Activity, List<String>, Unit>() {
                        @Override
                        public Unit invoke(Activity activity, List<String> images) {

                            // An empty selection returns without finishing the picker, leaving it
                            // open.
                            if (images == null || images.isEmpty()) {
                                return Unit.INSTANCE;
                            }
                            // Nothing is sent, and the picker stays open, unless the web view is a
                            // MyWebView. When it is, the page first gets imagePickerRightClick
                            // with an empty argument.
                            final MyWebView webView = mWebView instanceof MyWebView ? (MyWebView) mWebView : null;
                            if (webView != null) {
                                webView.callTtxsFunction("imagePickerRightClick", "");
                                // Each path starts its own background conversion, so the
                                // imagePickerSelectPic calls can reach the page in any order.
                                // Videos are detected by a "video/" MIME prefix.
                                for (String path : images) {
                                    sendSingleImageToJs(path, getImageFileMimeType(path).startsWith("video/"));
                                }
                                activity.finish();
                            }
                            return Unit.INSTANCE;
                        }
                    })).start(getBridgeActivity(), 1);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }


    /**
     * Same list delivery as showImagesPicker, but without the 500 ms debounce and without the
     * single-image crop path.
     */
    @Override
    public void showPhotosPicker(String xs) {
        AppLogger.debug(TAG, "showImagesPicker - " + xs);

        if (StringUtils.isEmpty(xs))
            return;

        if (getActivity() == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(xs);
            // 可选择图片的个数
            int count = json.optInt("count", 1);
            // 是否显示 Gif
            int showGif = json.optInt("showGif", 0);
            // 是否显示 视频
            int showVideo = json.optInt("showVideo", 0);
            // 是否显示 照相机
            int showCamera = json.optInt("showCamera", 0);
            // 是否允许重复选择图片
            int isAllowImageDuplicate = json.optInt("allowImageDuplicate", 0);

            ImagePicker.from(ImagePicker.newConfig(getActivity())
                    .withCompleteSelect(new Function2<Activity, List<String>, Unit>() {
                        @Override
                        public Unit invoke(Activity activity, List<String> images) {

                            if (images == null || images.isEmpty()) {
                                return Unit.INSTANCE;
                            }

                            // The picker is finished before encoding starts; the page receives the
                            // whole list in one pickImagesFinished call.
                            activity.finish();
                            sendImageToJs(images);
                            return Unit.INSTANCE;
                        }
                    })).start(getActivity(), 1);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Registers the handler through a wrapper that checks isEnableJSBridgeHandler on every
     * message, not once at registration. While the flag is false, messages are logged and dropped,
     * and the response callback is never called.
     */
    protected void registerHandler(final String name, final JsWebView.MessageHandler handler) {
        if (getWebView() == null)
            return;
        ((MyWebView) getWebView()).registerHandler(name, new JsWebView.MessageHandler() {
            @Override
            public void handle(Object data, JsWebView.ResponseCallback callback) {
                if (!isEnableJSBridgeHandler) {
                    AppLogger.debug(TAG, "不允许执行" + name);
                    return;
                } else {
                    AppLogger.debug(TAG, "handle : " + name);
                }
                handler.handle(data, callback);
            }
        });
    }

    /**
     * Reports the application package name as the app id.
     */
    @Override
    public String appId() {
        return IxsatixApplication.getAppContext().getPackageName();
    }

    /**
     * Returns the current country and language from LocaleManager under "country" and "lang".
     */
    @Override
    public JSONObject currentLocal() {
        String country = LocaleManager.getInstance().getCountry();
        String lang = LocaleManager.getInstance().getLanguage();
        JSONObject json = new JSONObject();
        try {
            json.put("country", country);
            json.put("lang", lang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Request code for the savePgcImages permission prompt; onRequestPermissionsResult resumes
     * saving only for this code.
     */
    private static final int PERMISSION_SAVE_IMAGE_STORAGE_CODE = 901;
    @Nullable
    private JSONArray latestImageToSave = null;

    /**
     * Always returns an empty object. The actual progress and outcome reach the page later,
     * through saveImagesResult. A missing "images" array is logged and nothing is saved.
     */
    @Override
    public JSONObject saveImages(String xs) {
        AppLogger.debug(TAG, "saveImages() - " + xs);
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(xs);
            JSONArray jsonArray = jsonObject.getJSONArray("images");
            savePgcImages(jsonArray);
        } catch (JSONException e) {
            AppLogger.error(TAG, "saveImages() - " + e.getMessage());
        }

        AppLogger.debug(TAG, "saveImages() : result = " + json.toString());
        return json;
    }

    /**
     * Downloads every image in parallel with OkHttp and posts each result to mHandler, so the map
     * is touched on one thread only. Each saved image reports now_count equal to the map size and
     * shows a toast. For example, with three urls all succeeding, the page sees now_count 1, 2 and
     * 3, and the album is updated after the third. A failure clears the map, so the count may
     * never reach the total.
     */
    private void savePgcImages(JSONArray jsonArray) {
        if (jsonArray == null)
            return;
        // Without permission, the array is parked and permission is requested;
        // onRequestPermissionsResult calls back into this method when access is granted.
        if (!PermissionUtils.hasStoragePermission(IxsatixApplication.getAppContext())) {
            latestImageToSave = jsonArray;
            PermissionUtils.requestPermission(this, PERMISSION_SAVE_IMAGE_STORAGE_CODE);
            return;
        } else {
            latestImageToSave = null;
        }
        hasCompleteImgsMap.clear();

        AppLogger.info(TAG, "savePgcImages : 开始下载总数 = " + jsonArray.length());
        try {
            // A JSON element without "url" throws and ends the loop, but the downloads already
            // enqueued still run.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJson = jsonArray.getJSONObject(i);
                String remoteUrl = tempJson.getString("url");
                final String url = remoteUrl;

                AppLogger.info(TAG, "savePgcImages : " + url);
                mOkHttpClient.newCall(new Request.Builder().url(remoteUrl).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any network failure resets the progress of the whole batch
                                // before reporting success 0.
                                hasCompleteImgsMap.clear();
                                returnSaveImagesResult(hasCompleteImgsMap.size(), 0, getString(R.string.download_error));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response with no body ends silently, with no report to the page.
                        if (response.body() == null) {
                            return;
                        }
                        // The body is read on the OkHttp thread; only the bytes are handed to the
                        // main thread.
                        final byte[] bytes = response.body().bytes();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bytes.length > 0) {
                                    try {
                                        // The bytes are first written to a cache file, then copied
                                        // out by BitmapWriter. Only a FileImageResult counts as
                                        // saved; any other result type falls through to the
                                        // failure report below.
                                        File imageFile = JsHelper.writeImageCache(bytes);
                                        BitmapWriter.ImageDecodeResult imageDecodeResult =
                                                BitmapWriter.copyImage(imageFile.getAbsolutePath(), imageFile.getName());
                                        if (imageDecodeResult instanceof BitmapWriter.ImageDecodeResult.FileImageResult) {
                                            hasCompleteImgsMap.put(url, ((BitmapWriter.ImageDecodeResult.FileImageResult) imageDecodeResult).getPath());
                                            AppLogger.info(TAG, "onResponse : " + hasCompleteImgsMap.size());
                                            // Albums are updated only once the map holds at least
                                            // as many entries as the request had images. Then
                                            // every saved path is added, in insertion order.
                                            if (hasCompleteImgsMap.size() >= jsonArray.length()) {
                                                for (String key : hasCompleteImgsMap.keySet()) {
                                                    String filePath = hasCompleteImgsMap.get(key);
                                                    if (filePath != null) {
                                                        AlbumUtils.addToAlbum(IxsatixApplication.getAppContext(), filePath);
                                                    }
                                                }
                                            }
                                            returnSaveImagesResult(hasCompleteImgsMap.size(), 1, "");
                                            ToastUtils.show(R.string.main_save_success);
                                            return;
                                        }
                                    } catch (
                                            IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                returnSaveImagesResult(hasCompleteImgsMap.size(), 0, getString(R.string.download_error));
                                ToastUtils.show(R.string.download_error);
                            }
                        });
                    }
                });
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "savePgcImages() - " + e.getMessage());
        }
    }

    /**
     * Does nothing when detached. Otherwise it posts the report to the UI thread and calls
     * saveImagesResult with now_count, success and msg.
     */
    private void returnSaveImagesResult(final int now_count, final int success, final String msg) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogger.info(TAG, "returnSaveImagesResult : now_count = " + now_count);
                JSONObject result = new JSONObject();
                try {
                    result.put("now_count", now_count);
                    result.put("success", success);
                    result.put("msg", msg);
                } catch (JSONException e) {
                    AppLogger.error(TAG, e);
                }
                ((MyWebView) mWebView).callTtxsFunction("saveImagesResult", result.toString());
            }
        });
    }

    /**
     * The permission hint is removed for every request code, before the base class runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.removeRequestPermissionHint(getActivity());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_SAVE_IMAGE_STORAGE_CODE) {
            return;
        }
        // When storage is now granted, the parked array is retried through savePgcImages. The
        // field is read into a local first, because the retry sets it to null. When storage is
        // still denied, an app-settings dialog explains why access is needed.
        if (PermissionUtils.hasStoragePermission(getContext())) {
            JSONArray latestImageToSave = this.latestImageToSave;
            if (latestImageToSave != null) {
                savePgcImages(latestImageToSave);
            }
        } else {
            new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title)
                    .setNegativeButton(R.string.cancel).setPositiveButton(R.string.rationale_positive)
                    .setRationale(R.string.rationale_storage_content).build().show();
        }
    }

    /**
     * Routes returning screens back to the page. The comment screen always triggers
     * commentSuccess. A template result with data is rebuilt into JSON and passed to useTemplate.
     * Codes 9163, 9161 and 8001 reach the last branch. 8880 carries a bitmap path. The share
     * screen may request login or report a share click. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getWebView() == null) {
            return;
        }
        if (requestCode == AppConstants.REQUEST_WRITE_COMMENT) {
            ((MyWebView) mWebView).callTtxsFunction("commentSuccess", "");
        } else if (requestCode == AppConstants.REQUEST_USE_TEMPLATE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int templateId = data.getIntExtra("template_id", -1);
                // Missing extras default to -1 for the id and to 0 for the other fields.
                long modified = data.getLongExtra("template_modified", 0L);
                int credit = data.getIntExtra("template_credit", 0);
                int grade = data.getIntExtra("template_grade", 0);
                JSONObject json = new JSONObject();
                try {
                    json.put("template_id", templateId);
                    json.put("template_modified", modified);
                    json.put("template_credit", credit);
                    json.put("template_grade", grade);
                } catch (JSONException e) {
                    AppLogger.error(TAG, e);
                }
                AppLogger.debug(TAG, "onActivityResult() : AppConstants.REQUEST_USE_TEMPLATE - " + data);
                mJsHelper.useTemplate(getBridgeActivity(), json.toString());
            }
        } else if (requestCode != 9163 && requestCode != 9161 && requestCode != 8001) {
            if (requestCode == 8880) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                String bitmapPath = data.getStringExtra("extra_bitmap_path");
                if (StringUtils.isEmpty(bitmapPath)) {
                    return;
                }
                List<String> paths = new ArrayList<>();
                paths.add(bitmapPath);
                // The single bitmap path is wrapped in a list so it reaches the page in the same
                // pickImagesFinished shape as picked images.
                sendImageToJs(paths);
            } else if (requestCode == AppConstants.REQUEST_SHOW_SHARE) {
                if (resultCode == AppConstants.RESULT_NEED_LOGIN) {
                    // Uses an empty argument, so the login flow's outcome still reaches the page
                    // through actionLoginCallback.
                    userNeedLogin("");
                } else if (getWebView() != null && data != null && data.getBooleanExtra("is_click_share", false)) {
                    ((MyWebView) getWebView()).callTtxsFunction("noticeRequestShare", "");
                }
            }
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            // RESULT_OK is always set, with data when present. The hosting activity is finished
            // only when data came back.
            if (data == null) {
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                getActivity().setResult(Activity.RESULT_OK, data);
            }
            if (data != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The argument is the whole request JSON. It is parsed into host, method, path, params and
     * callback. A null bean or empty method returns with no callback. Success passes the response
     * body (or "") to the named script function. Failure passes BridgeArgs.errorResult with the
     * exception's code and message.
     */
    @Override
    @SuppressLint("AutoDispose")
    public void networkRequest(String callbackName) {
        AppLogger.debug(TAG, "networkRequest - " + callbackName);
        final NetworkRequestBean request = JsonHelper.getInstance().parse(callbackName, NetworkRequestBean.class);
        if (request == null || StringUtils.isEmpty(request.getMethod()))
            return;
        FoundationApiManager.getInstance().requestServer(request.getHost(), request.getMethod(), request.getPath(), request.getParams())
                .subscribe(new ApiCallback<ApiObservable<String>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        if (getWebView() != null) {
                            ((MyWebView) getWebView()).callTtxsFunction(request.getCallback(), BridgeArgs.errorResult(e.getCode(), e.getMsg()).toString());
                        }

                    }

                    @Override
                    public void onSuccess(ApiObservable<String> t) {
                        if (getWebView() != null) {
                            String data = t.body();
                            data = data == null ? "" : data;
                            ((MyWebView) getWebView()).callTtxsFunction(request.getCallback(), data);
                        }
                    }
                });
    }

    /**
     * workId, materialId, workMediaType, from, ids and workCount are required; any missing one
     * throws, and the balance page is not opened. sessionId is added only when present. traceInfo
     * and extra are sent as empty maps.
     */
    @Override
    public void checkMaterial(Activity activity, String xs) {
        try {
            JSONObject json = new JSONObject(xs);
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Object> map1 = new HashMap<>();
            HashMap<String, Object> map2 = new HashMap<>();

            params.put("workId", json.getString("workId"));
            params.put("materialId", json.getLong("materialId"));
            params.put("workMediaType", json.getString("workMediaType"));

            params.put("traceInfo", map1);
            params.put("from", json.getString("from"));
            params.put("ids", json.getString("ids"));
            params.put("workCount", json.getInt("workCount"));
            if (json.has("sessionId")) {
                params.put("sessionId", json.getString("sessionId"));
            }
            params.put("extra", map2);
            ShadowManager.getPlatformBridge().openBalancePage(activity, params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebCallbackEvent event) {
        new JSONObject();
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsActionEvent(JsActionEvent event) {
        MyWebView webView = (MyWebView) getWebView();
        throw null;
    }

    /**
     * The three payment entry points share one guard: they return when the web view or the
     * activity is gone, then pass the raw payInfo string to the pay bridge.
     */
    @Override
    public void payWithOrder(String payInfo) {
        if (getWebView() == null)
            return;
        if (getActivity() == null)
            return;
        ShadowManager.getPayBridge().payWithOrder(getActivity(), payInfo);
    }

    @Override
    public void payAction(String payInfo) {
        if (getWebView() == null)
            return;
        if (getActivity() == null)
            return;
        ShadowManager.getPayBridge().onPayAction(getActivity(), payInfo);
    }

    @Override
    public void payOrg(String payInfo) {
        if (getWebView() == null)
            return;
        if (getActivity() == null)
            return;
        ShadowManager.getPayBridge().onPayOrg(getActivity(), payInfo);
    }

    /**
     * Converts a payment outcome into the page's payResult handler. Code 1 means success and
     * anything else means error. The event message is sent under both "message" and "data". This
     * always uses callHandler, whatever isJsBridgeEnable returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BalanceResultEvent balanceResultEvent) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", balanceResultEvent.getCode());
            json.put("status", balanceResultEvent.getCode() == 1 ? "success" : ERROR);
            json.put(MESSAGE, balanceResultEvent.getMsg());
            json.put("data", balanceResultEvent.getMsg());
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
        MyWebView webView = (MyWebView) mWebView;
        webView.callHandler("payResult", json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoTemplateEvent event) {
        if (getActivity() != null) {
            ShadowManager.getPhotoTemplateBridge();
            getActivity();
            throw null;
        }
    }

    @Override
    public JSONObject getHttpHeads(String xs) {
        AppLogger.debug(TAG, "getHttpHeads - " + xs);
        return mJsHelper.getHttpHeads(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject getUserInfo(String xs) {
        AppLogger.debug(TAG, "getUserInfo - " + xs);
        return mJsHelper.getUserInfo(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject getUserToken(String xs) {
        AppLogger.debug(TAG, "getUserToken - " + xs);
        return mJsHelper.getUserToken(getBridgeActivity(), xs);
    }

    /**
     * When the user is not logged in, the parsed invite info is not used: after a successful login
     * it is fetched again from the server through getInviteInfo, and a failed login does nothing.
     * When the user is logged in, the parsed info is used directly, and a null parse result does
     * nothing.
     */
    @Override
    public void inviteFriend(String xs) {
        AppLogger.debug(TAG, "onEventMainThread() - inviteJson = " + xs);
        InviteInfo inviteInfo = JsonHelper.getInstance().fromJson(xs, InviteInfo.class);

        if (!ShadowManager.getUserBridge().isLogin()) {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                    ShadowManager.getUserBridge().openLoginPage(getActivity(), new GDMAccountCallbackListener() {
                        @Override
                        public void onCallbackSuccess() {
                            getInviteInfo();
                        }

                        @Override
                        public void onCallbackFail(int errorCode, String reason) {

                        }
                    }, null, "邀请好友");
                }
            });
        } else {
            if (inviteInfo != null)
                ShadowManager.get(ShadowWebViewBridge.class).inviteFriend(getBridgeActivity(), inviteInfo);
        }
    }

    /**
     * Server failures are ignored; only a successful response opens the invite flow.
     */
    @SuppressLint({"AutoDispose", "CheckResult"})
    private void getInviteInfo() {
        ApiManager.getInstance().getApi().requestInviteInfo(new ApiCallback<InviteInfo>() {
            @Override
            public void onFailure(ApiException e) {
            }

            @Override
            public void onSuccess(InviteInfo inviteInfo) {
                ShadowManager.get(ShadowWebViewBridge.class).inviteFriend(getBridgeActivity(), inviteInfo);
            }
        });
    }

    @Override
    public JSONObject isFirstLoadPGC(String xs) {
        AppLogger.debug(TAG, "isFirstLoadPGC - " + xs);
        return mJsHelper.isFirstLoadPGC(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject getExchangeCode(String xs) {
        AppLogger.debug(TAG, "getExchangeCode - " + xs);
        return mJsHelper.getExchangeCode(getBridgeActivity(), xs);

    }

    /**
     * Not part of the overridden interface; it reuses the template preview path.
     */
    public void popTeamTempletPreview(String xs) {
        AppLogger.debug(TAG, "popTeamTempletPreview - " + xs);
        mJsHelper.popTemplatePreView(getBridgeActivity(), xs);
    }

    @Override
    public void startExchange(String exchangeCode) {
        AppLogger.debug(TAG, "startExchange - " + exchangeCode);
        mJsHelper.startExchange(getBridgeActivity(), exchangeCode);
    }

    @Override
    public JSONObject isOffline(String xs) {
        AppLogger.debug(TAG, "isOffline - " + xs);
        return mJsHelper.isOffline(getBridgeActivity(), xs);
    }

    @Override
    public void shareToSys(String xs) {
        AppLogger.debug(TAG, "shareToSys() - " + xs);
        ShadowManager.get(ShadowWebViewBridge.class).shareToSys(getBridgeActivity(), xs);
    }

    @Override
    public JSONObject vipGrade(String xs) {
        AppLogger.debug(TAG, "vipGrade - " + xs);
        return mJsHelper.vipGrade(getBridgeActivity(), xs);
    }

    @Override
    public void windTrack(String xs) {
        AppLogger.debug(TAG, "windTrack - " + xs);
        mJsHelper.windTrack(xs);
    }

    @Override
    public void updateWindSharedInfo(String xs) {
        mJsHelper.updateWindSharedInfo(xs);
    }

    @Override
    public JSONObject getWindSharedInfo(String xs) {
        AppLogger.debug(TAG, "getWindSharedInfo - " + xs);
        return mJsHelper.getWindSharedInfo(getBridgeActivity(), xs);
    }

    /**
     * Missing fields read as false and "". The bottom-tab icon change is posted to the UI thread.
     */
    @Override
    public void configAppBottomTab(String xs) {
        if (StringUtils.isEmpty(xs) || getActivity() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(xs);
            final boolean showTopIcon = json.optBoolean("showTopIcon");
            final String tab = json.optString("tab");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTopIcon(showTopIcon, tab);
                }
            });
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void openAttentionListPage(String xs) {
        AppLogger.debug(TAG, "openAttentionListPage - " + xs);
        mJsHelper.openAttentionListPage(getBridgeActivity(), xs);
    }

    @Override
    public void openDynamicEditor(String jsonStr) {
        AppLogger.debug(TAG, "openDynamicEditorPage - " + jsonStr);
        mJsHelper.openDynamicEditor(getBridgeActivity(), jsonStr);
    }

    /**
     * Opens the preview only when the JSON parses into a model with at least one media item.
     */
    @Override
    public void showDynamicDetail(String xs) {
        AppLogger.debug(TAG, "showDynamicDetail - " + xs);
        if (StringUtils.isEmpty(xs)) {
            return;
        }
        MediaModel model = JsonHelper.getInstance().fromJson(xs, MediaModel.class);
        if (model == null || model.medias == null || model.medias.isEmpty()) {
            return;
        }

        ShadowManager.getIxsatixPlatformBridge().startDynamicPreviewActivity(getBridgeActivity(), model);
    }

    /**
     * Only the first media item decides the screen. A video opens the player with that item's url
     * and frame size. Otherwise, the whole model goes to image preview.
     */
    @Override
    public void showMedias(String xs) {
        AppLogger.debug(TAG, "showMedias - " + xs);
        if (StringUtils.isEmpty(xs)) {
            return;
        }
        MediaModel model = JsonHelper.getInstance().fromJson(xs, MediaModel.class);
        if (model == null || model.medias == null || model.medias.isEmpty()) {
            return;
        }
        if (model.medias.get(0).isVideo()) {
            MediaModel.Media media = model.medias.get(0);
            ShadowManager.getIxsatixPlatformBridge().startPgcVideoPlayerActivity(getBridgeActivity(), media.url,
                    media.frame.width, media.frame.height);
        } else {
            ShadowManager.getIxsatixPlatformBridge().startImagePreviewActivity(getBridgeActivity(), model);
        }
    }

    /**
     * Requires the host to be a MyWebActivity, since the cast happens before the bridge call.
     */
    @Override
    public void showDynamicTranspondDialog() {
        ShadowManager.getIxsatixPlatformBridge().showDynamicTranspondDialog((MyWebActivity) getBridgeActivity());
    }

    @Override
    public void openDynamicPreview(String jsonStr) {
        ShadowManager.get(ShadowWebViewBridge.class).openDynamicPreview(getBridgeActivity(), jsonStr);
    }

    /**
     * Opens the tenant-switch route with a transparent page and pageInfo source "vip".
     */
    @Override
    public void openSwitchOrg() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("transparent", true);
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("source", "vip");
        extra.put("pageInfo", pageInfo);
        ShadowManager.get(ShadowWebViewBridge.class).parseForUrl(getBridgeActivity(), "app://mine/toggle_tenant", extra);
    }

    /**
     * Returns when the web view is gone. If the menu activity is already on top, the call is
     * treated as a double tap and ignored. The menu is started from the application context with
     * the raw JSON. Its result is sent to actionSheetCallback as {"action":"..."}, built by string
     * concatenation.
     */
    @Override
    public void showActionSheet(String xs) {
        if (getWebView() == null)
            return;
        AppLogger.debug(TAG, "showActionSheet - " + xs);
        if (IxsatixActivity.getTopActivity() != null && IxsatixActivity.getTopActivity().getClass().getName().equals(WebCommonMenuActivity.class.getName())) {
            AppLogger.debug(TAG, "twice click showActionSheet");
            return;
        }
        Intent intent = new Intent(getBridgeActivity(), WebCommonMenuActivity.class);
        intent.putExtra("json", xs);
        BaseDialogStyleActivity.startWithCallback(IxsatixApplication.getAppContext(), intent, new BaseDialogStyleActivity.ICallBackResult() {
            @Override
            public void setResult(int resultCode, Intent data) {
                AppLogger.debug("回调showActionSheet成功");
                String action = data.getStringExtra("action");
                String params = data.getStringExtra("params");
                StringUtils.isEmpty(params);
                StringBuilder str = new StringBuilder();
                str.append("{\"action\":\"").append(action).append("\"}");
                ((MyWebView) mWebView).callTtxsFunction("actionSheetCallback", str.toString());
            }
        });
    }

    /**
     * 加载分享信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadShareInfoEvent(ShareInfoLoadedEvent event) {
        AppLogger.debug(TAG, "articleShareInfo() - " + event.getData());
        try {
            mShareJson = new JSONObject(event.getData());
        } catch (JSONException e) {
            AppLogger.error(TAG, "articleShareInfo() - " + e.getMessage());
        }
    }

    /**
     * Only acts when the inherited share dialog exists and is not already showing. In that case it
     * replaces the share JSON before showing the dialog, so the dialog uses the new data.
     */
    @Override
    public void startShareArticle(String xs) {
        AppLogger.debug(TAG, "startShareArticle() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            if (mShareDialog != null) {
                if (!mShareDialog.isShowing()) {
                    mShareJson = json;
                    mShareDialog.show();
                }
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "startShareArticle() - " + e.getMessage());
        }
    }

    @Override
    public void showDynamicSharePanel(String xs) {
        AppLogger.debug(TAG, "showDynamicSharePanel - " + xs);
        ShadowManager.get(ShadowWebViewBridge.class).openDynamicSharePanel(getBridgeActivity(), xs);
    }

    @Override
    public void showDynamicCommandSharePanel(String xs) {
        AppLogger.debug(TAG, "showDynamicCommandSharePanel - " + xs);
        ShadowManager.get(ShadowWebViewBridge.class).openDynamicCommandSharePanel(getBridgeActivity(), xs);
    }

    @Override
    public void showDynamicEditor(String xs) {
        AppLogger.debug(TAG, "showDynamicEditor - " + xs);
        mJsHelper.showDynamicEditor(getBridgeActivity(), xs);
    }

    @Override
    public void updateDynamicPreShareInfo(String xs) {
        ShadowManager.getIxsatixPlatformBridge().updateDynamicPreShareInfo(xs);
    }

    /**
     * Fields missing from the JSON read as 0 or "". Only mark_id, type and filter_id reach the
     * returned result.
     */
    @Override
    public void useMark(String json) {
        AppLogger.debug(TAG, "useMark() - " + json);
        try {
            JSONObject data = new JSONObject(json);
            OrderTraceInfo info = new OrderTraceInfo();
            String type = data.optString("type");

            int markId = data.optInt("mark_id");
            int userOverRole = data.optInt("user_over_role");
            int price = data.optInt("price");
            double itemPrice = data.optDouble("item_price");
            String filterId = data.optString("filter_id");

            info.entrance_id = 7;
            info.mark_id = markId;
            info.type = type;

            // The int mark id is widened to long here, so the receiving screen must read "mark_id"
            // with getLongExtra.
            setResult(markId, type, filterId);
        } catch (JSONException e) {
            AppLogger.error(TAG, "useMark() - " + e.getMessage());
        }
    }

    /**
     * Returns the mark selection as RESULT_OK and closes the hosting activity; it does nothing
     * when detached.
     */
    private void setResult(long markId, String type, String filterId) {
        if (getActivity() == null)
            return;
        Intent it = new Intent();
        it.putExtra("mark_id", markId);
        it.putExtra("mark_type", type);
        it.putExtra("filter_id", filterId);
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    public void openPhotoPickFragment(
            FragmentActivity activity,
            ShadowPhotoTemplateBridge.PhotoTemplateFileBridge callback) {
        ShadowManager.getPhotoTemplateBridge().
                openPhotoTemplateFragment(activity, callback);
    }


    @Override
    public void closePhotoPickFragment(FragmentActivity activity) {
        ShadowManager.getPhotoTemplateBridge().closePhotoTemplateFragment(activity);
    }

    /**
     * Ignores the call when "title" is absent or empty, or when the title view does not exist. The
     * text is set on the UI thread.
     */
    @Override
    public void configTopBarTitle(String xs) {
        AppLogger.debug(TAG, "configTopBarTitle() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            if (json.has("title")) {
                String title = json.getString("title");
                if (TextUtils.isEmpty(title) || titleView == null) {
                    return;
                }
                AppLogger.debug(TAG, "setTopBarTitle() - " + title);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(title);
                    }
                });
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Style 0 selects the close icon and any other integer the back icon. A missing "style" key
     * changes nothing.
     */
    @Override
    public void configTopBarLeftBtn(String xs) {
        AppLogger.debug(TAG, "configTopBarLeftBtn() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            if (json.has("style")) {
                final int style = json.getInt("style");
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (style == 0) {
                            if (iv_title_left != null) {
                                AppLogger.debug(TAG, "setTopBarLeftBtn() - " + "ic_close");
                                iv_title_left.setImageResource(R.drawable.ic_close);
                            }
                        } else {
                            if (iv_title_left != null) {
                                AppLogger.debug(TAG, "setTopBarLeftBtn() - " + "ic_back");
                                iv_title_left.setImageResource(R.drawable.ic_back);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "configTopBarLeftBtn() - " + e.getMessage());
            AppLogger.error(TAG, e);
        }
    }

    /**
     * 0 hides the right button and clears isArgShowShare; any other value shows it and sets the
     * flag. The flag changes even when the button view is null.
     */
    @Override
    public void configTopBarRightBtn(String xs) {
        AppLogger.debug(TAG, "configTopBarRightBtn() - " + xs);
        try {
            JSONObject json = new JSONObject(xs);
            if (json.has("visible")) {
                final int visible = json.getInt("visible");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (visible == 0) {
                                if (iv_title_right != null) {
                                    AppLogger.debug(TAG, "setTopBarRightBtn() - " + "View.GONE");
                                    iv_title_right.setVisibility(View.GONE);
                                }
                                isArgShowShare = false;
                            } else {
                                if (iv_title_right != null) {
                                    AppLogger.debug(TAG, "setTopBarRightBtn() - " + "View.VISIBLE");
                                    iv_title_right.setVisibility(View.VISIBLE);
                                }
                                isArgShowShare = true;
                            }
                        }
                    });

                }

            }
        } catch (JSONException e) {
            AppLogger.error(TAG, "configTopBarRightBtn() - " + e.getMessage());
            AppLogger.error(TAG, e);
        }
    }

    @Override
    public void reloadUserInfo(String xs) {
        AppLogger.debug(TAG, "reloadUserInfo - " + xs);
        mJsHelper.reloadUserInfo(getBridgeActivity(), xs);
    }

    /**
     * The button fields may be nested objects or strings holding JSON, because getString returns a
     * nested object's text and it is parsed again. The dialog appears only when the title and both
     * buttons exist and each button yields at least an action or a text. Content may be absent.
     * Any exception is logged and shows nothing.
     */
    @Override
    public void showConfirmPopView(String xs) {
        AppLogger.debug(TAG, "showConfirmPopView - " + xs);
        try {
            String title = null;
            String content = null;
            String cancelButton = null;
            String okButton = null;
            HashMap<String, String> map1 = new HashMap<>();
            HashMap<String, String> map2 = new HashMap<>();
            JSONObject json = new JSONObject(xs);
            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("content")) {
                content = json.getString("content");
            }

            if (json.has("cancelButton")) {
                cancelButton = json.getString("cancelButton");
                JSONObject button = new JSONObject(cancelButton);
                if (button != null) {
                    if (button.has("action")) {
                        map1.put("action", button.getString("action"));
                    }
                    if (button.has("text")) {
                        map1.put("text", button.getString("text"));
                    }
                }
            }
            if (json.has("confirmButton")) {
                okButton = json.getString("confirmButton");
                JSONObject button = new JSONObject(okButton);
                if (button != null) {
                    if (button.has("action")) {
                        map2.put("action", button.getString("action"));
                    }
                    if (button.has("text")) {
                        map2.put("text", button.getString("text"));
                    }
                }
            }
            if (title == null || cancelButton == null || okButton == null || map1.isEmpty() || map2.isEmpty()) {
                return;
            }

            final String finalTitle = title;
            final String finalContent = content;

            final HashMap<String, String> finalMap2 = map2;
            final HashMap<String, String> finalMap1 = map1;
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConfirmPopView(finalTitle, finalContent, finalMap1, finalMap2);
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e);
            AppLogger.error(TAG, "showConfirmPopView, json:" + xs + ", Exception:" + e.getMessage());

        }
    }

    /**
     * Missing button texts become empty labels. Each button posts its "action" value, or "" when
     * absent, to confirmViewCallback on the UI thread. The title uses the typeface looked up for
     * "PingFang-SC-Bold".
     */
    public void showConfirmPopView(String title, String content,
                                   final HashMap<String, String> cancelMap, final HashMap<String, String> confirmMap) {
        if (getActivity() == null) {
            return;
        }
        String cancelButtonText = cancelMap.get("text");
        if (cancelButtonText == null) {
            cancelButtonText = "";
        }
        String okButtonText = confirmMap.get("text");
        if (okButtonText == null) {
            okButtonText = "";
        }
        new HLGAlertDialog(getActivity())
                .setTitleText(title, getTypeface("PingFang-SC-Bold"))
                .setContentText(content)
                .setCancelText(cancelButtonText)
                .setConfirmText(okButtonText)
                .setCancelClickListener(new HLGAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(HLGAlertDialog alertDialog) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String actionName = cancelMap.get("action");
                                if (actionName == null) {
                                    actionName = "";
                                }
                                callbackJs2confirmViewCallback(actionName);
                            }
                        });
                    }
                }).setConfirmClickListener(new HLGAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(HLGAlertDialog alertDialog) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String actionName = confirmMap.get("action");
                        if (actionName == null) {
                            actionName = "";
                        }
                        callbackJs2confirmViewCallback(actionName);
                    }
                });
            }
        }).show();
    }

    /**
     * Wraps the action in a one-key object by concatenation. For example, action "ok" sends
     * {"action":"ok"} to confirmViewCallback.
     */
    private void callbackJs2confirmViewCallback(String action) {
        if (getWebView() == null) {
            return;
        }
        StringBuilder str = new StringBuilder();
        str.append("{\"action\":\"").append(action).append("\"}");
        ((MyWebView) mWebView).callTtxsFunction("confirmViewCallback", str.toString());
    }

    @Override
    public void showMainTabHostShape(String xs) {
        ShadowManager.getIxsatixPlatformBridge().showMainTabHostShape(xs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportResultEvent event) {
        Objects.requireNonNull(getBridgeActivity());
        throw null;
    }

    /**
     * Same effect as setBounces, but it reads a boolean "pullToRefresh", which defaults to false.
     */
    @Override
    public void configWebPage(String xs) {
        AppLogger.debug(TAG, "configWebPage - " + xs);
        if (StringUtils.isEmpty(xs))
            return;
        try {
            JSONObject json = new JSONObject(xs);
            boolean enable = json.optBoolean("pullToRefresh", false);
            setWebViewRefreshable(enable);
        } catch (JSONException e) {
            AppLogger.error(TAG, e);
        }
    }

    /**
     * Tells the page to run its search, with a null payload, through whichever call style the base
     * class enables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchDynamicEvent(SearchDynamicEvent event) {
        WebView webView = getWebView();
        if (webView == null)
            return;
        if (getActivity() == null)
            return;
        if (isJsBridgeEnable())
            ((MyWebView) webView).callHandler(ACTION_SEARCH_DYNAMIC, null);
        else
            ((MyWebView) webView).callTtxsFunction(ACTION_SEARCH_DYNAMIC, null);
    }

    // 滚动到顶部并刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollToTopEvent(ScrollToTopEvent event) {
        scrollToTopAndRefresh();
    }

    @Override
    public void sendMsgToWXAsMP(String xs) {
        ShadowManager.get(ShadowWebViewBridge.class).sendMsgToWXAsMP(getBridgeActivity(), xs);
    }

    /**
     * Uploads each path in list order, one at a time: the calling thread waits on a latch until
     * that file's callback fires. The first failure clears the collected urls and stores the error
     * code, and the loop stops before the next file. Empty paths are skipped without any progress
     * report. uploadFileFinish always receives the code and list at the end.
     */
    @Override
    @SuppressLint("AutoDispose")
    public void uploadFile(String xs) {
        try {
            JSONObject obj = new JSONObject(xs);
            String category = obj.optString("category", "");
            JSONArray pathList = obj.optJSONArray("pathList");
            if (pathList == null) {
                return;
            }
            int total = pathList.length();
            ArrayList<UploadFileListBean.NetFileModel> fileList = new ArrayList<>();
            // Starts at code 200; the loop keeps going only while the code is still 200.
            UploadFileListBean result = new UploadFileListBean(200);
            for (int i = 0; i < pathList.length(); i++) {
                if (result.code != 200) {
                    break;
                }
                String path = (String) (pathList.get(i));
                int index = i;
                if (!TextUtils.isEmpty(path)) {
                    CountDownLatch latch = new CountDownLatch(1);
                    FileUploadManager.INSTANCE.requestUploadToken(
                            path,
                            new CloudStorage.CloudStorageRequest(category, new File(path).getName(), false, null),
                            null).subscribe(new ApiCallback<CloudStorage>() {
                        @Override
                        public void onSuccess(CloudStorage cloudStorage) {
                            fileList.add(new UploadFileListBean.NetFileModel(path, cloudStorage.getFileUrl()));
                            // Progress counts list positions, not successful uploads. With three
                            // files, the page sees 33, 66 and 100, because (1/3)*100 and (2/3)*100
                            // are truncated to int.
                            int progress = (int) ((float) (index + 1) / total * 100);
                            String json = JsonHelper.getInstance().toJson(new UploadFileProgressBean(progress));
                            ((MyWebView) mWebView).callTtxsFunction("uploadFileProgress", json);
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            fileList.clear();
                            result.code = e.getCode();
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When nothing failed, the list holds one entry per non-empty path, each pairing the
            // local path with its remote file url.
            result.list = fileList;
            ((MyWebView) mWebView).callTtxsFunction("uploadFileFinish", JsonHelper.getInstance().toJson(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
