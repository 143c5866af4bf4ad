/*
 * Shows a web article page in a WebView and lets the page's JavaScript call back into the app
 * through a bridge registered as "OCModel". The bridge methods write shared fields: the template
 * fields, read again in onActivityResult after the picture screen returns, and shareInfo, read
 * when a share option is tapped. Native results are pushed back into the page by loading
 * "javascript:" URLs. onCreate must read the intent extras before building the title bar and
 * WebView. The page is reloaded whenever a login, logout or organisation-switch event arrives over
 * EventBus, which is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.ixsatix.module.ttxs.webview.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ixsatix.analytics.android.sdk.ScreenAutoTracker;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.constants.AppConstants;
import com.ixsatix.module.ttxs.webview.modle.ArticleCommentModel;
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewBridge;
import com.ixsatix.rustevent.account.LoginEvent;
import com.ixsatix.rustevent.account.LogoutEvent;
import com.ixsatix.rustevent.account.SwitchOrgAfterEvent;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.webview.R;

import analytics.WebAnalyticsUtils;
import api.PainterInfoExportListener;
import app.bridge5.WebBridgeUtils;
import app.common.log.AppLogger;

import titlebar.TitleBar;

import app.common.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding one article page; it acts as the click listener for every share-dialog option and
 * supplies analytics properties through ScreenAutoTracker.
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends IxsatixActivity implements View.OnClickListener , ScreenAutoTracker{

    private WebView webView;
    /**
     * Address from the "pgc_details_url" extra; it is used for loading, sharing and analytics
     * tracking.
     */
    private String pageUrl;
    /**
     * Taken from the intent; comment deletion sends it as-is, while the article report converts it
     * to an Integer.
     */
    private String articleId;
    /**
     * When empty, the title bar shows a generic title plus a share icon; otherwise it shows this
     * title and hides the icon.
     */
    private String articleTitle;
    /**
     * Built once by initShareDialog and reused for every share tap.
     */
    private popup.BottomDialog shareDialog;

    /**
     * -1 marks "not received from the page yet"; onActivityResult refuses to use a template while
     * any of the first three is still -1.
     */
    private int templateId = -1;
    private int templateType = -1;
    private int templateCredit = -1;
    private long templateModified = -1;
    /**
     * Stays null until the page calls articleShareInfo, so a share tapped before that passes null.
     */
    private JSONObject shareInfo;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Called from onCreate only when the intent carries a msg_id other than the -1 default.
     */
    private void markMessageRead(int msgId, String msgType) {
        PainterInfoExportListener.getInstance().readMessage(msgId,msgType);
    }

    @Override
    protected void initData() {

    }

    protected void initListener() {

    }

    /**
     * The null check ensures a single dialog; each option in it, including cancel and report, is
     * routed to this activity's onClick.
     */
    private void initShareDialog() {
        if (shareDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_pgc_share, null);
            view.findViewById(R.id.ll_share_moments).setOnClickListener(this);
            view.findViewById(R.id.ll_share_wechat).setOnClickListener(this);
            view.findViewById(R.id.ll_share_sina).setOnClickListener(this);
            view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
            view.findViewById(R.id.ll_share_zone).setOnClickListener(this);
            view.findViewById(R.id.ll_share_report).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle).setOnClickListener(this);
            shareDialog = new popup.BottomDialog(this, view);
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (TextUtils.isEmpty(articleTitle)) {
            titleBar.setTitleText(getString(R.string.web_detail));
            if (titleBar != null) {
                titleBar.setRightIcon(R.drawable.icon_pgc_share);
                titleBar.setCustomRightIconViewListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shareDialog field is read at click time, not when the listener is
                        // created, so the dialog built later in onCreate is already there by the
                        // time the icon can be tapped.
                        if (shareDialog != null && !shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                });
            }
        } else {
            titleBar.setTitleText(articleTitle);
            if (titleBar != null) {
                titleBar.getCustomRightIconView().setVisibility(View.INVISIBLE);
            }
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public void userNeedLogin(){
            AppLogger.info("WebActivity", "userNeedLogin");
            ShadowManager.get(ShadowWebViewBridge.class).openLoginRegisterPage(WebActivity.this, "userNeedLogin 接口");
        }

        @JavascriptInterface
        public void enterArticleDetail(String jsonStr) {
            AppLogger.debug("WebActivity", "enterArticleDetail : " + jsonStr);
            try {
                // Expects both "url" and "article_id"; if either key is missing, getString throws,
                // the exception is caught and no page opens.
                JSONObject jo = new JSONObject(jsonStr);
                String detail_url = jo.getString("url");
                String article_id = jo.getString("article_id");
                // Opens another instance of this same activity for the chosen article, passing the
                // extras this activity reads in onCreate.
                startActivity(new Intent(WebActivity.this, WebActivity.class).putExtra("pgc_details_url", detail_url)
                        .putExtra("article_id", article_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void actionCollect(){

        }

        @JavascriptInterface
        public void enlargePicture(String jsonStr) {
            AppLogger.info("WebActivity", "enlargePicture : " + jsonStr);
            try {
                JSONObject jo = new JSONObject(jsonStr);
                String url = jo.getString("url");
                // Stored in fields rather than locals so onActivityResult can use them once the
                // picture screen returns with REQUEST_USE_TEMPLATE; templateModified is not
                // updated here and keeps its previous value.
                templateId = jo.getInt("template_id");
                templateType = jo.getInt("template_type");
                templateCredit = jo.getInt("template_credit");
                Intent intent = ShadowManager.getIxsatixPlatformBridge().getImageZoomActivityIntent(WebActivity.this);
                intent.putExtra("imageUri", url);
                intent.putExtra("imagePath", "");
                intent.putExtra("locationX", 0);
                intent.putExtra("locationY", 0);
                intent.putExtra("width", 0);
                intent.putExtra("height", 0);
                intent.putExtra("mActivity", "PgcDetail");
                // Type -1 sends isRepeat=false and type 1 sends true; any other type leaves the
                // extra unset.
                if (templateType == -1) {
                    intent.putExtra("isRepeat", false);
                } else if (templateType == 1) {
                    intent.putExtra("isRepeat", true);
                }
                WebActivity.this.startActivityForResult(intent, AppConstants.REQUEST_USE_TEMPLATE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void reuseTemplate(String jsonStr) {
            AppLogger.info("WebActivity", "reuseTemplate : " + jsonStr);
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // All four values must parse; a missing key skips the runnable and shows the
                // failure toast instead.
                templateId = jo.getInt("template_id");
                templateType = jo.getInt("template_type");
                templateCredit = jo.getInt("template_credit");
                templateModified = jo.getLong("template_modified");
                WebActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The runnable reads the fields when it runs on the UI thread, not the
                        // values captured at parse time, so a later bridge call that changes them
                        // first would be the one used.
                        useTemplate(templateId, templateType, templateCredit, templateModified);
                    }
                });
            } catch (JSONException e) {
                ToastUtils.show(getApplicationContext(), R.string.web_use_templete_failed);
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void longPressComment(String jsonStr) {
            AppLogger.info("WebActivity", "longPressComment");
            try {
                JSONObject jo = new JSONObject(jsonStr);
                // Copied into final locals so the runnable posted to the UI thread sees exactly
                // this event's values.
                final int comment_id = jo.getInt("comment_id");
                final String comment_text = jo.getString("comment_text");
                final long user_id = jo.getLong("user_id");
                WebActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showCommentDialog(comment_id, comment_text,user_id);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getAppVersion() {
            AppLogger.info("WebActivity", "getAppVersion");
            JSONObject jo = new JSONObject();
            try {
                // The empty-string concatenation turns the configured version into a string,
                // giving page script a JSON text such as {"version":"..."}.
                jo.put("version", "" + AppConfig.getInstance().version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        @JavascriptInterface
        public String getSystemName() {
            AppLogger.info("WebActivity", "getSystemName");
            JSONObject jo = new JSONObject();
            try {
                // The page always receives {"os":"android"}.
                jo.put("os", "android");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        @JavascriptInterface
        public void articleShareInfo(String info) {
            AppLogger.info("WebActivity", "writeComment");
            try {
                // Replaces the previous share info; if the text does not parse, the constructor
                // throws before assignment, so the old value is kept.
                shareInfo = new JSONObject(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the delete request; only on success does it tell the page to remove the comment, and
     * on failure the page is left unchanged.
     */
    public void deleteComment(final String article_id, final int comment_id) {
        ArticleCommentModel mDeleteCommentModel = new ArticleCommentModel();
        mDeleteCommentModel.article_id = article_id;
        mDeleteCommentModel.comment_id = comment_id;
        PainterInfoExportListener.getInstance().deleteComment(mDeleteCommentModel).subscribe(new callback.ApiCallback<String>() {

            @Override
            public void onSuccess(String response) {
                ToastUtils.show(getApplicationContext(), R.string.web_del_comment_success);
                JSONObject jo = new JSONObject();
                try {
                    // The id is sent as a string, so comment 42 becomes {"comment_id":"42"}.
                    jo.put("comment_id",""+comment_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text is placed inside single quotes in a script call, so the page's
                // ttxs.article.delComment receives it as a string argument.
                webView.loadUrl("javascript:ttxs.article.delComment('" + jo + "')");
            }

            @Override
            public void onFailure(ApiException mApiException) {
                ToastUtils.show(getApplicationContext(), R.string.web_del_comment_failed);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Extras are read first because initTitleBar and loadPage both depend on the title and URL
        // they set.
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("pgc_details_url");
        articleId = intent.getStringExtra("article_id");
        articleTitle = intent.getStringExtra("article_title");

        // -1 is the "no message" marker checked below.
        int messageId = intent.getIntExtra("msg_id", -1);

        initTitleBar();

        if (messageId != -1) {
            markMessageRead(messageId, intent.getStringExtra("type"));
        }

        initShareDialog();
        webView = findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置自定义 UA
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "\t"
                + com.ixsatix.foundations.framework.http.HttpUtils.getUserAgent(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link load inside this same WebView instead of being
                // handed to another app.
                return false;
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The dialog is only shown while the activity is still alive; otherwise the loss
                // is absorbed silently.
                if (!isFinishing() && !isDestroyed()) {
                    new AlertDialog.Builder(WebActivity.this).setMessage(getString(R.string.notification_render_process_gone))
                            .setPositiveButton(getString(R.string.notification_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setCancelable(false).create().show();
                }
                return true;
            }
        });
        // Page script reaches the JsBridge methods under the global name "OCModel".
        webView.addJavascriptInterface(new JsBridge(), "OCModel");
        loadPage();
        EventBus.getDefault().register(this);
    }

    private void loadPage() {
        // Headers are rebuilt on every call, so a reload after an account change sends the current
        // values.
        webView.loadUrl(pageUrl, WebBridgeUtils.buildHeaders(pageUrl));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug("WebActivity", "onEventMainThread Login");
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        AppLogger.debug("WebActivity", "onEventMainThread Logout");
        loadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchOrgAfterEvent event) {
        AppLogger.debug("WebActivity", "onEventMainThread SwitchOrgAfter");
        loadPage();
    }

    private void useTemplate(int templateId, int templateType, int templateCredit, long templateModified) {

    }

    /**
     * A new dialog is built for each long-press. The button reads "delete" only when the user is
     * logged in, has a non-zero id and that id equals the comment's author id; in every other case
     * it reads "report". For example, a logged-in user with id 7 pressing a comment by user 7 gets
     * delete, and the same user pressing a comment by user 9 gets report.
     */
    private void showCommentDialog(final int commentId, final String commentText,final long previewId) {
        View view = getLayoutInflater().inflate(R.layout.dialog_pgc_comment, null);
        final popup.BottomDialog commentDialog = new popup.BottomDialog(this, view);
        final Button deleteButton = view.findViewById(R.id.btn_delete_comment);
        if(ShadowManager.getUserBridge().isLogin()){
            if(ShadowManager.getUserBridge().getUserId()!=0&&previewId==ShadowManager.getUserBridge().getUserId()) {
                deleteButton.setText(R.string.web_del_comment);
            }else {
                deleteButton.setText(R.string.web_report);
            }
        }else{
            deleteButton.setText(R.string.web_report);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the button's current label with the two string
                // resources, so the labels set above decide what a click does.
                String activityId = deleteButton.getText().toString();
                if (getString(R.string.web_del_comment).equals(activityId)) {

                    // Uses the screen's article id, not one from the page, and closes the dialog
                    // at once without waiting for the request result.
                    deleteComment(articleId, commentId);
                    // 取消弹窗
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                } else if (getString(R.string.web_report).equals(activityId)) {

                    // The report screen opens while this dialog stays open.
                    ShadowManager.getIxsatixPlatformBridge().startPgcReportActivity(WebActivity.this,commentId, commentText);
                }
            }
        });

        // 复制 评论
        view.findViewById(R.id.btn_copy_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the comment's plain text; the dialog stays open afterwards.
                clipboard.setText(commentText);
            }
        });

        // 取消 该评论弹窗
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
            }
        });
        commentDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // REQUEST_WRITE_COMMENT: a comment was written, REQUEST_USE_TEMPLATE: returned from the enlarged picture
        if (requestCode == AppConstants.REQUEST_WRITE_COMMENT) {
            webView.loadUrl("javascript:ttxs.commentSuccess()");
        } else if (requestCode == AppConstants.REQUEST_USE_TEMPLATE && resultCode == RESULT_OK) {
            if (templateId != -1 && templateType != -1 && templateCredit != -1) {
                useTemplate(templateId, templateType, templateCredit, templateModified);
            } else {
                ToastUtils.show(getApplicationContext(), R.string.web_use_templete_failed);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The five share options differ only by the channel number 1 to 5 passed along with
        // shareInfo, title and URL; these taps leave the share dialog open.
        if (v.getId() == R.id.ll_share_moments) {
            ShadowManager.get(ShadowWebViewBridge.class).shareArticle(this, shareInfo, articleTitle, pageUrl, 1);
        } else if (v.getId() == R.id.ll_share_wechat) {
            ShadowManager.get(ShadowWebViewBridge.class).shareArticle(this, shareInfo, articleTitle, pageUrl, 2);
        } else if (v.getId() == R.id.ll_share_sina) {
            ShadowManager.get(ShadowWebViewBridge.class).shareArticle(this, shareInfo, articleTitle, pageUrl, 3);
        } else if (v.getId() == R.id.ll_share_qq) {
            ShadowManager.get(ShadowWebViewBridge.class).shareArticle(this, shareInfo, articleTitle, pageUrl, 4);
        } else if (v.getId() == R.id.ll_share_zone) {
            ShadowManager.get(ShadowWebViewBridge.class).shareArticle(this, shareInfo, articleTitle, pageUrl, 5);
        } else if (v.getId() == R.id.ll_share_report) {
            // Reporting needs a logged-in user; otherwise the login page opens and the dialog
            // stays up.
            if(!ShadowManager.getUserBridge().isLogin()){
                ShadowManager.get(ShadowWebViewBridge.class).openLoginRegisterPage(WebActivity.this, "网页内分享");
                return;
            }
            Intent intent = ShadowManager.getIxsatixPlatformBridge().getPgcReportActivityIntent(this);
            // The report identifies the article by its numeric id, parsed from the string extra.
            intent.putExtra("ref_id", Integer.valueOf(articleId));
            intent.putExtra("ref_type", "article");
            startActivity(intent);

            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        } else if (v.getId() == R.id.btn_cancle) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Analytics properties are derived from the page URL this screen was opened with.
        return WebAnalyticsUtils.handleAnalyticsWebUrl(pageUrl);
    }
}
