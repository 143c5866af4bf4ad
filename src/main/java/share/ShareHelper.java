/*
 * Shares text, web pages, images, emoji and WeChat mini programs through ShareManager, then turns
 * the outcome into a localized message, a ShareCallback call and a toast. Callers first store the
 * title, summary, image path, url and image source with setShareInfo or setImageSource, then call
 * one share method with a platform key. That key is kept in the platform field so onError can name
 * the app. Downloads, compression and most sends run on TaskExecutor, and the listener methods
 * post what codes 1, 2 or 3 to resultHandler.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.thread.TaskExecutor;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.config.EnvironmentManager;
import com.ixsatix.foundations.framework.http.HttpUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.share.R;
import com.ixsatix.share.ShareManager;
import com.ixsatix.share.content.ShareContentEmoji;
import com.ixsatix.share.content.ShareContentImage;
import com.ixsatix.share.content.ShareContentMiniProgram;
import com.ixsatix.share.content.ShareContentText;
import com.ixsatix.share.content.ShareContentWebPage;
import com.ixsatix.share.platform.qq.QQPlatform;
import com.ixsatix.share.platform.wechat.WechatPlatform;
import com.ixsatix.share.platform.weibo.WeiBoPlatform;

import storage.PathProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.ShareCallback;
import listener.ShareResultListener;

import com.ixsatix.foundations.sdk.core.DisplayUtils;

/**
 * @describe 分享的帮助类
 */
public class ShareHelper implements ShareResultListener {

    public static int IMAGE_SOURCE_LOCAL = 0;
    public static int IMAGE_SOURCE_NET = 1;

    private String title = "";
    private String summary = "";
    private String imagePath = "";
    private String url = "";
    /**
     * Holds the platform key of the share in progress. Each share method overwrites it, and
     * onError sends it along so resultHandler can tell which app was missing.
     */
    private String platform; // 平台
    /**
     * When this equals IMAGE_SOURCE_NET, the share methods download imagePath over HTTP; any other
     * value makes them treat imagePath as a local file path.
     */
    private int imageSource;

    private Activity activity; // 上下文
    public ShareCallback callback;

    public ShareHelper(Activity _activity) {
        activity = _activity;
        // ShareManager is initialized with the activity at construction, so every share made
        // through this helper comes after that init.
        ShareManager.init(activity);
    }

    /**
     * 设置分享信息
     */
    public void setShareInfo(String _title, String _imagePath, String _summary, String _url, int _imageSource) {
        title = _title;
        summary = _summary;
        imagePath = _imagePath;
        url = _url;
        imageSource = _imageSource;
    }

    /**
     * @param _imagePath   图片地址/uri
     * @param _imagesource 图片来源 (本地0 网络1)
     * @describe 设置图片及其来源
     */
    public void setImageSource(String _imagePath, int _imagesource) {
        imagePath = _imagePath;
        imageSource = _imagesource;
    }

    /**
     * @param _callback 分享回调
     * @describe 设置分享回调
     */
    public void setOnShareCallbackListener(ShareCallback _callback) {
        callback = _callback;
    }

    public interface ShareListener {
    }

    /**
     * 空实现，暂时别使用
     */
    public void setOnShareListener(ShareListener _listener) {
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this helper. Results raised on TaskExecutor threads therefore reach the callback and
     * the toast on that thread.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String message = "";
            switch (msg.what) {
                case 1:
                    message = IxsatixApplication.getContext().getString(R.string.share_success);
                    if (ShareHelper.this.callback != null) {
                        ShareHelper.this.callback.onComplete(message);
                    }
                    break;
                case 2:
                    // For a missing-app error, the platform string in msg.obj is matched against
                    // the WeChat and QQ platform class names to choose an app-name prefix. Any
                    // other platform gets only the not-installed text.
                    if (msg.arg1 == 6) { // 未安装对应的应用
                        if (((String) msg.obj).contains(WechatPlatform.class.getSimpleName())) {
                            message = IxsatixApplication.getContext().getString(R.string.weixin);
                        } else if (((String) msg.obj).contains(QQPlatform.class.getSimpleName())) {
                            message = IxsatixApplication.getContext().getString(R.string.qq);
                        }
                        message += IxsatixApplication.getContext().getString(R.string.share_not_installed);
                    } else {
                        message = IxsatixApplication.getContext().getString(R.string.share_error);
                    }
                    if (ShareHelper.this.callback != null) {
                        ShareHelper.this.callback.onError(message);
                    }
                    break;
                case 3:
                    message = IxsatixApplication.getContext().getString(R.string.share_cancel);
                    if (ShareHelper.this.callback != null) {
                        ShareHelper.this.callback.onCancel(message);
                    }
                    break;
            }

            // A toast is shown after the callback, using ShareManager's app context when no
            // activity is held.
            Context c = activity != null ? activity : ShareManager.getAppContext();
            if (c != null) {
                Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 分享成功后的回调，在此进行一些操作，比如：弹出toast等
     */
    @Override
    public void onSuccess() {
        Message msg = new Message();
        msg.what = 1;
        resultHandler.sendMessage(msg);
    }

    /**
     * 分享失败后的回调，在此进行一些操作，比如：弹出toast等
     */
    @Override
    public void onError(int errCode) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = errCode;
        // The current platform key travels as msg.obj; resultHandler reads it only when errCode is
        // 6.
        msg.obj = platform;//传递过来是什么平台的
        resultHandler.sendMessage(msg);
    }

    /**
     * 分享时取消操作的回调，在此进行一些操作，比如：按返回键，弹出toast等
     */
    @Override
    public void onCancel() {
        Message msg = new Message();
        msg.what = 3;
        resultHandler.sendMessage(msg);
    }


    /**
     * 分享网页
     */
    public void shareWebPage(String _platform) {
        this.platform = _platform;
        TaskExecutor.getInstance().execute("share", "ShareUtils", new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    // Weibo, or an empty url together with a non-local image, is sent as an image
                    // post whose text carries the title, summary and url. Otherwise a non-empty
                    // url becomes a web-page card, and anything left is sent as plain text.
                    if (platform.equals(WeiBoPlatform.SHARE) || ((TextUtils.isEmpty(url)) && !TextUtils.isEmpty(imagePath) && imageSource != IMAGE_SOURCE_LOCAL)) { //微博，或地址为空并且不是本地图片
                        //链接和文字都以文案的形式与图片一起分享

                        String shareSummary;
                        if (!TextUtils.isEmpty(title)) {
                            // Title "A", summary "B" and url "u" give "A。Bu".
                            shareSummary = title + "。" + summary + url;
                        } else {
                            shareSummary = summary + url;
                        }

                        //设置分享图片
                        ShareContentImage shareContentImage = new ShareContentImage();
                        shareContentImage.summary(shareSummary);

                        if (imageSource == IMAGE_SOURCE_NET) { // 网络图片
                            is = openNetImageStream(imagePath);
                        } else { // 本地图片
                            is = new FileInputStream(imagePath);
                        }
                        // The image content is given a file path, so the decoded bitmap is written
                        // to a temp file through saveCompressedBitmap, which may downscale it
                        // first.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);

                        String shareFileName = "temp_share.jpg"; //根据图片类型设置临时的文件名
                        // Only a path ending exactly in .png keeps the PNG name; every other path
                        // uses the .jpg name.
                        if (imagePath.endsWith(".png")) shareFileName = "temp_share.png";
                        String localImagePath = saveCompressedBitmap(bitmap, shareFileName);
                        shareContentImage.imagePath(localImagePath);

                        ShareManager.share(platform, shareContentImage, ShareHelper.this);
                    } else if (!TextUtils.isEmpty(url)) { // 网址不为空时分享网页
                        ShareContentWebPage shareContentWebPage = new ShareContentWebPage();
                        shareContentWebPage.title(title)
                                .summary(summary)
                                .url(url);
                        if (imageSource == IMAGE_SOURCE_NET) { // 网络图片
                            is = openNetImageStream(imagePath);
                        } else { // 本地图片
                            is = new FileInputStream(imagePath);
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // In the web-page case the bitmap is passed straight in as a thumbnail,
                        // without the temp-file step.
                        shareContentWebPage.thumbBmp(bitmap);
                        ShareManager.share(platform, shareContentWebPage, ShareHelper.this);
                    } else { // 否则按分享文案方式处理
                        ShareContentText shareContentText = new ShareContentText();
                        String shareSummary = summary;
                        if (!TextUtils.isEmpty(title)) {
                            shareSummary = title + "。" + summary; // 同时分享title、summary，文案需进行拼接
                        }
                        shareContentText.summary(shareSummary);
                        ShareManager.share(platform, shareContentText, ShareHelper.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any failure, from the download or file open through to the share call, is
                    // reported as error code 9 through onError, which posts it to resultHandler.
                    onError(9);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(9);
                } finally {
                    // The stream is closed in finally, so it is released whether the share
                    // succeeded or threw.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 分享图片
     */
    public void shareImage(String _platform) {
        this.platform = _platform;
        //设置分享图片
        ShareContentImage shareContentImage = new ShareContentImage();
        // Weibo image shares get a fixed caption from resources; other platforms send the image
        // with no summary.
        if (platform.equals(WeiBoPlatform.SHARE)) {
            String text = IxsatixApplication.getContext().getResources().getString(R.string.share_img_weibo_text);
            shareContentImage.summary(text);
        }
        // Only network images go through the executor to be downloaded and compressed. A local
        // path is handed to ShareManager as it is, on the calling thread.
        if (imageSource == IMAGE_SOURCE_NET) { // 网络图片
            TaskExecutor.getInstance().execute("shareImage", "ShareUtils", new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    try {
                        is = openNetImageStream(ShareHelper.this.imagePath);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        String shareFileName = "temp_share.jpg"; //根据图片类型设置临时的文件名
                        if (imagePath.endsWith(".png")) shareFileName = "temp_share.png";

                        String localImagePath = saveCompressedBitmap(bitmap, shareFileName);
                        shareContentImage.imagePath(localImagePath);

                        ShareManager.share(platform, shareContentImage, ShareHelper.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(9);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } else { // 本地图片
            shareContentImage.imagePath(imagePath);
            ShareManager.share(platform, shareContentImage, ShareHelper.this);
        }
    }


    /**
     * 分享至微信好友小程序
     */
    public void shareMiniProgram(final String userName, final String title, final String url, final String path,
                                 final String summary, final String imageUrl, final int miniprogramType) {

        // Mini programs always go to WeChat friends, so platform is fixed here, which keeps
        // onError's platform name correct.
        platform = WechatPlatform.SHARE_FRIEND;

        //设置小程序
        final ShareContentMiniProgram miniProgram = new ShareContentMiniProgram()
                .userName(userName)
                .path(path)
                .url(url)
                .title(title)
                .summary(summary);

        // miniprogramType is applied only in the test environment; in other environments the
        // argument is ignored.
        if (EnvironmentManager.getInstance().isTestEnvironment()) {
            miniProgram.miniprogramType(miniprogramType);
        }

        TaskExecutor.getInstance().execute("shareMiniProgramCustom", "shareUtils", new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = openNetImageStream(imageUrl);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    miniProgram.thumbBmp(bitmap);
                    ShareManager.share(WechatPlatform.SHARE_FRIEND, miniProgram, ShareHelper.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(9);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(9);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * 分享Emoji
     */
    public void shareEmoji(final String _platform) {

        this.platform = _platform;
        final ShareContentEmoji emoji = new ShareContentEmoji();
        if (platform.equals(WeiBoPlatform.SHARE)) {
            emoji.summary(IxsatixApplication.getContext().getResources().getString(R.string.share_img_weibo_text));
        }
        // The thumbnail is a fixed drawable, while the emoji image itself comes from imagePath.
        Bitmap bitmap = BitmapFactory.decodeResource(IxsatixApplication.getContext().getResources(), R.drawable.share_logo);// 分享常量图片
        emoji.thumbBmp(bitmap);

        // Works the same way as shareImage: network images are downloaded and compressed on the
        // executor, and local paths are shared directly.
        if (imageSource == IMAGE_SOURCE_NET) { // 网络图片
            TaskExecutor.getInstance().execute("shareEmoji", "ShareUtils", new Runnable() {
                @Override
                public void run() {
                    InputStream is = null;
                    try {
                        is = openNetImageStream(ShareHelper.this.imagePath);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        String shareFileName = "temp_share.jpg"; //根据图片类型设置临时的文件名
                        if (imagePath.endsWith(".png")) shareFileName = "temp_share.png";

                        String localImagePath = saveCompressedBitmap(bitmap, shareFileName);
                        emoji.imagePath(localImagePath);

                        ShareManager.share(platform, emoji, ShareHelper.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(9);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } else { // 本地图片
            emoji.imagePath(imagePath);
            ShareManager.share(platform, emoji, ShareHelper.this);
        }
    }


    /**
     * 打开网络图片的输入流
     */
    private InputStream openNetImageStream(String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置UA
        conn.setRequestProperty("User-Agent", HttpUtils.getUserAgent(IxsatixApplication.getContext()));
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // Calling getResponseCode sends the request before the stream is returned. For a 4xx or
        // 5xx status, getInputStream throws IOException, which callers turn into error code 9.
        Log.e("ShareUtils", "getNetImgIs http code:" + conn.getResponseCode());
        return conn.getInputStream();
    }

    /**
     * @describe 保存图片，并压缩
     */
    private String saveCompressedBitmap(Bitmap bitmap, String shareFileName) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String localImagePath = "";

        // An image no wider than 1000 px and with at most 1,500,000 pixels is saved unscaled at
        // quality 80. Only larger images can be scaled.
        if (!(width > 1000 || width * height > 1500000)) {
            localImagePath = saveBitmap(bitmap, shareFileName, 80);//保存
        } else {
            //先判断是否是长图（长÷宽＞２），需要根据屏幕宽度对宽度再进行压缩
            if (((float) height / width > 2)) {
                int virtualBoundaryWidth = DisplayUtils.getScreenWidth(IxsatixApplication.getContext()); //默认临界值为手机屏幕宽度，当图片高度大于4000时，需要根据该值压缩
                int scaledWidth = virtualBoundaryWidth;
                // A long image is scaled to the screen width with its height kept in proportion.
                // Example: a 1200x6000 image on a 1080 px screen gives 1080x5400. Because 5400 is
                // over 4000, the loop takes 10 px off the width until width*height falls under
                // 2,000,000. 640x3200 is still 2,048,000, so it stops at 630x3150.
                int scaledHeight = height * scaledWidth / width;
                if (scaledHeight > 4000) {
                    while (scaledHeight * scaledWidth >= 2000000) //超过200万像素时，尝试重新缩小
                    {
                        scaledWidth = scaledWidth - 10;
                        scaledHeight = height * scaledWidth / width;
                    }

                }
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true); //先压缩
                //保存
                if (bitmap.getHeight() > 4000) {
                    localImagePath = saveBitmap(bitmap, shareFileName, 60);
                } else {
                    localImagePath = saveBitmap(bitmap, shareFileName, 80);
                }
            } else {
                //对于非长图，按常规处理
                localImagePath = saveBitmap(bitmap, shareFileName, 80);//保存
            }
        }
        // The bitmap written last is recycled here, so callers must not draw it after this
        // returns.
        if (!bitmap.isRecycled()) bitmap.recycle();

        return localImagePath;
    }

    /**
     * @param img Bitmap
     * @return 返回文件路径
     * @describe 保存图片
     */
    public String saveBitmap(Bitmap img, String fileName, int quality) {
        // The file names are fixed per type, so each share overwrites the previous temp image of
        // that type.
        String localPath = PathProvider.getInstance().tempPath + fileName;
        FileUtils.saveBitmapWithQuality(img, localPath, quality);
        return localPath;
    }
}
