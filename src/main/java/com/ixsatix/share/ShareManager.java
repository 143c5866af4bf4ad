/*
 * Static entry point that turns a platform key into a platform implementation and runs login or
 * share on it. init must run first: it reads app keys from the environment bridge and decodes the
 * WeChat id and secret with decodeValue. It registers the keys with ConfigReader together with the
 * five platform classes, and keeps the application context that share later uses. login and share
 * store the resolved platform in currentPlatform; WeChat and Douyin run at once, while other
 * platforms park a PendingAction for runPendingAction and start EventHandlerActivity. reset clears
 * both shared fields.
 */
package com.ixsatix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.activity.TopActivityManager;
import app.share.MapUtils;

import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.share.content.ShareContent;
import com.ixsatix.share.platform.IPlatform;
import com.ixsatix.share.platform.dingtalk.DingTalkPlatform;
import com.ixsatix.share.platform.douyin.DouyinPlaform;
import com.ixsatix.share.platform.qq.QQPlatform;
import com.ixsatix.share.platform.wechat.WechatPlatform;
import com.ixsatix.share.platform.weibo.WeiBoPlatform;

import config.ConfigReader;
import callback.LoginCallback;
import callback.ShareListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 执行入口
 */
public abstract class ShareManager {
    public static boolean debugEnabled;
    /**
     * Set after the first init; later init calls return at once, so the config and context from
     * the first call stay in place.
     */
    private static boolean initialized;

    private static Context appContext;
    /**
     * Platform chosen by the most recent login or share call; pending actions read this field when
     * they run, not when they were created.
     */
    private static IPlatform currentPlatform;
    /**
     * Each login or share on a deferred platform overwrites this, so only the latest request waits
     * for EventHandlerActivity.
     */
    private static EventHandlerActivity.PendingAction pendingAction;

    // 这里可以配置需要支持的QQ权限，默认为ALL，即支持所有权限
    private static String qqScope = "all";
    // 这里可以配置需要支持的微博权限
    private static String scope = "all";
    // 钉钉的appid
    private static String dingTalkAppId = "YOUR_DINGTALK_APP_ID";

    public static Context getAppContext() {
        return appContext;
    }

    static IPlatform getCurrentPlatform() {
        return currentPlatform;
    }

    public static void init(Context context) {

        if (initialized) {
            return;
        }
        // Only the WeChat app id and secret pass through decodeValue; the other keys and both
        // scopes go into the map unchanged.
        Map config = MapUtils.toMap(
                new MapUtils.Pair2("weixin_key_app_id", decodeValue(ShadowManager.getEnvBridge().getGDConfig().getWechatAppId())),
                new MapUtils.Pair2("weixin_key_secret", decodeValue(ShadowManager.getEnvBridge().getGDConfig().getWechatAppSecret())),
                new MapUtils.Pair2("qq_key_app_id", ShadowManager.getEnvBridge().getGDConfig().getQqAppId()),
                new MapUtils.Pair2("qq_key_scope", qqScope),
                new MapUtils.Pair2("weibo_key_app_key", ShadowManager.getEnvBridge().getGDConfig().getWeiboAppKey()),
                new MapUtils.Pair2("key_scope", scope),
                new MapUtils.Pair2("key_redirect_url", ShadowManager.getEnvBridge().getGDConfig().getWeiboRedirectUrl()),
                new MapUtils.Pair2("douyin_client_key", ShadowManager.getEnvBridge().getGDConfig().getDouyinClientKey()),
                new MapUtils.Pair2("dingtalk_key_app_id", dingTalkAppId));

        // findPlatform searches this list in this order, and a platform key must start with one of
        // these classes' simple names.
        ConfigReader.setup(config, Arrays.asList(new Class[]{WechatPlatform.class, QQPlatform.class, WeiBoPlatform.class, DouyinPlaform.class, DingTalkPlatform.class}));
        // Storing the application context keeps the passed Activity from being held by a static
        // field.
        appContext = context.getApplicationContext();
        initialized = true;
    }

    /**
     * Lowers every char code by one, for example "b2" becomes "a1"; an empty string comes back
     * empty and a null value throws.
     */
    public static String decodeValue(String value){
        char[] chars = value.toCharArray();
        for(int i = 0; i<chars.length; i++){
            chars[i] = (char) (chars[i] - 1);
        }
        return new String(chars);
    }

    public static void login(final Activity activity, final String loginType, final LoginCallback callback) {
        // Failures are checked in order: null type gives 1, unknown platform gives 5, then the
        // platform's own non-zero environment code; each goes to callback only if it is non-null.
        if (loginType == null) {
            if (callback != null) {
                callback.onError(1, "loginType is empty");
            }
            return;
        }
        currentPlatform = findPlatform(loginType);
        if (currentPlatform == null) {
            if (callback != null) {
                callback.onError(5, loginType + "\u627e\u4e0d\u5230\u652f\u6301\u7684\u5e73\u53f0");
            }
            return;
        }
        // Content type 0 equals ShareContentType.IDLE, as a login carries no content.
        int ret = currentPlatform.checkEnvironment(activity, loginType, 0);
        if (ret != 0) {
            if (callback != null) {
                callback.onError(ret, loginType + "\u68c0\u6d4b\u5e73\u53f0\u73af\u5883\u5f02\u5e38");
            }
            return;
        }
        // WeChat and Douyin log in from the caller's activity; other platforms are deferred until
        // EventHandlerActivity exists.
        if (currentPlatform instanceof WechatPlatform || currentPlatform instanceof DouyinPlaform) {
            currentPlatform.doLogin(activity, loginType, callback);
        } else {
            pendingAction = new EventHandlerActivity.PendingAction() {
                @Override
                public void execute(EventHandlerActivity activity) {
                    // currentPlatform is read when this runs, so a login, share or reset in
                    // between changes which platform logs in.
                    currentPlatform.doLogin(activity, loginType, callback);
                }
            };
            // 启动EventHandlerActivity，在这个Activity里执行登录
            final Intent intent = new Intent(activity, EventHandlerActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    static void reset() {
        currentPlatform = null;
        pendingAction = null;
    }

    static void runPendingAction(EventHandlerActivity activity) {
        // Copying the field first keeps a reset during execute from changing the running action;
        // with nothing pending this does nothing.
        EventHandlerActivity.PendingAction action = pendingAction;
        if (action != null) {
            action.execute(activity);
        }
    }

    /**
     * 获取对应社交平台的具体实现
     */
    private static IPlatform findPlatform(String shareType) {
        List platformClasses = ConfigReader.platformClasses;
        // Keeps the text before the first underscore, e.g. "QQPlatform_zone" yields "QQPlatform";
        // a key without an underscore is compared whole.
        String platformName = shareType.split("_")[0];
        for (Class clazz : (List<Class>) platformClasses) {
            if (clazz.getSimpleName().equals(platformName)) {
                try {
                    // A new instance is made per call and needs an accessible no-argument
                    // constructor; on failure the trace is printed, the loop goes on, and null is
                    // returned if nothing else matches.
                    return (IPlatform) clazz.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 执行分享
     */
    public static void share(final String platformName, final ShareContent content, final ShareListener listener) {
        // A null platform name or content reports error 1; an unknown platform reports error 5.
        if (platformName != null && content != null) {
            currentPlatform = findPlatform(platformName);
            if (currentPlatform == null) {
                if (listener != null) {
                    listener.onError(5);
                }
                return;
            }

            // 微信和抖音直接使用应用的Context分享
            if (currentPlatform instanceof WechatPlatform || currentPlatform instanceof DouyinPlaform) {
                // The environment is checked against the top alive activity, but the share runs
                // with the application context, so init must have run.
                int ret = currentPlatform.checkEnvironment(TopActivityManager.INSTANCE.getTopAliveActivity(), platformName, content.getType());
                if (ret != 0) {
                    if (listener != null) {
                        listener.onError(ret);
                    }
                    return;
                }
                currentPlatform.doShare(appContext, platformName, content, listener);
                return;
            }

            // 其他平台启动EventHandlerActivity，在这个Activity里执行分享
            pendingAction = new EventHandlerActivity.PendingAction() {
                @Override
                public void execute(EventHandlerActivity activity) {
                    // Unlike login, these platforms are checked only once EventHandlerActivity is
                    // running, so errors are reported from there.
                    int ret = currentPlatform.checkEnvironment(TopActivityManager.INSTANCE.getTopAliveActivity(), platformName, content.getType());
                    if (ret != 0) {
                        if (listener != null) {
                            listener.onError(ret);
                        }
                        return;
                    }
                    currentPlatform.doShare(activity, platformName, content, listener);
                }
            };
            final Intent intent = new Intent(appContext, EventHandlerActivity.class);
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else {
            if (listener != null) {
                listener.onError(1);
            }
        }
    }

}
