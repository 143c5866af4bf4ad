package com.ixsatix.share.platform.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;

import java.io.File;

import app.share.MediaUriUtils;
import config.ConfigReader;
import callback.LoginCallback;
import callback.ShareListener;

/**
 * Weibo share: the text, link and image go to Weibo's app by a SEND intent.
 */
public class WeiBoPlatform implements IPlatform {
    private static final String NAME_ = WeiBoPlatform.class.getSimpleName() + "_";

    public static final String KEY_APP_KEY = "weibo_key_app_key";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * 分享到微博
     */
    public static final String SHARE = NAME_ + "weibo_share";

    @Override
    public boolean isAppInstalled(@NonNull Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int checkEnvironment(Context context, @NonNull String target, int shareType) {
        if (TextUtils.isEmpty(ConfigReader.getValue(KEY_APP_KEY))) {
            return 2;
        }
        if (!isAppInstalled(context)) {
            return 6;
        }
        if (!SHARE.equals(target)) {
            return 5;
        }
        return 0;
    }

    @Override
    public void doLogin(Activity activity, String target, LoginCallback listener) {
    }

    @Override
    public void doShare(Context context, String target, @NonNull ShareContent content, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        String text = content.getTitle();
        if (content.getURL() != null) {
            text = text == null ? content.getURL() : text + " " + content.getURL();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        String imagePath = content.getImagePath();
        if (imagePath != null) {
            Uri uri = MediaUriUtils.getShareUri(context, new File(imagePath), "");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onResult(@NonNull Activity activity, @Nullable Intent data) {
        activity.finish();
    }
}
