/*
 * Hosts a Flutter page in an activity and keeps each created instance in a shared static stack,
 * pushed in onCreate and removed in a task posted from onDestroy. Static helpers use that stack to
 * close pages down to a given url, to find a page by unique id with the top page as fallback, and
 * to return the top activity. Each instance reads its close animation and status bar choice from
 * its launch intent. It answers a backDesktop call from Dart by moving the task back and pins font
 * scale to 1. Results and lifecycle events go to ShadowManager's flutter bridge, and permission
 * answers go to the audio capture client first.
 */
package com.ixsatix.flutter.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.ixsatix.analytics.android.sdk.ScreenAutoTracker;
import com.ixsatix.flutter.R;
import com.ixsatix.flutter.container.anim.AnimationStyle;
import com.ixsatix.foundations.framework.ui.ImmersionBarHelper;
import com.ixsatix.shadowinterface.event.EditorPageOnPausedEvent;
import com.ixsatix.shadowinterface.manager.ShadowManager;
import com.ixsatix.webcontainer.preload.AudioCaptureChromeClient;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.containers.GDFlutterBoostActivity;

import org.greenrobot.eventbus.EventBus;

import flutter.bridge.FlutterBridge;

import app.thread.MainThread;

import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GDFlutterActivity extends GDFlutterBoostActivity implements ScreenAutoTracker {
    /**
     * 管理 activity 的栈
     */
    public static LinkedList activityStack = new LinkedList();
    /**
     * A channel is created per page in onCreate, on the executor of getFlutterEngine().
     */
    private final String channelName = "android/back/desktop";
    /**
     * Holds one of the AnimationStyle codes from the animation_style extra; finish() picks its
     * exit transition from it, and DEFAULT adds none.
     */
    protected int animationStyle;
    protected boolean hideStatusBar;

    /**
     * 关闭 target url 以上的所有 activity
     *
     * @param targetUrl  主Activity的url
     * @param isIncludes true, 则关闭主Activity及其以上所有; false，则关闭主Activity之上的所有,
     */
    public static void finishUntil(String targetUrl, final boolean isIncludes, final Map resultData) {
        // The walk runs later on the main thread, so the stack may have changed since the call,
        // and the caller gets no completion signal.
        MainThread.post(() -> {
            if (activityStack.size() > 0) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    // Only the first page closed on the way down, the top one, receives
                    // resultData; pages below it just finish.
                    boolean needPop = true;
                    GDFlutterActivity activity = (GDFlutterActivity) activityStack.peek();
                    while (activity != null) {
                        if (TextUtils.equals(activity.getUrl(), targetUrl)) {
                            // Example: with stack C (top), B, A and the url of B, C is removed and
                            // finished with resultData, B is finished with resultData too only
                            // when isIncludes is true, and A stays. If no url matches, every page
                            // is finished and the loop ends on an empty stack.
                            if (isIncludes) {
                                activityStack.remove(activity);
                                activity.setResultData(resultData);
                                activity.finish();
                            }
                            break;
                        } else {
                            if (needPop) {
                                // 只赋值一次
                                activity.setResultData(resultData);
                                needPop = false;
                            }
                            activityStack.remove(activity);
                            activity.finish();
                        }
                        if (activityStack.size() > 0) {
                            activity = (GDFlutterActivity) activityStack.peek();
                        } else {
                            activity = null;
                        }
                    }
                } else {
                    // An empty targetUrl closes just the top page; the size() > 0 check above
                    // keeps pop() from throwing on an empty list.
                    GDFlutterActivity activity = (GDFlutterActivity) activityStack.pop();
                    if (activity != null) {
                        activity.setResultData(resultData);
                        activity.finish();
                    }
                }
            }
        });
    }

    // 根据 uniqueId 在所有打开的 activity 中查找，找不到时返回栈顶
    public static GDFlutterActivity findActivity(String targetUrl) {
        GDFlutterActivity targetActivity = null;
        if (TextUtils.isEmpty(targetUrl)) {
            if (activityStack.size() > 0) {
                targetActivity = (GDFlutterActivity) activityStack.peek();
            }
            return targetActivity;
        }
        // The scan goes from the last index, the earliest pushed page, toward index 0, and
        // compares targetUrl with getUniqueId(), not getUrl().
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            GDFlutterActivity flutterActivity = (GDFlutterActivity) activityStack.get(i);
            if (targetUrl.equals(flutterActivity.getUniqueId())) {
                targetActivity = flutterActivity;
                break;
            }
        }
        // No match gives the top page rather than null; the result is null only when the stack is
        // empty.
        if (targetActivity == null) {
            if (activityStack.size() > 0) {
                targetActivity = (GDFlutterActivity) activityStack.peek();
            }
        }
        return targetActivity;
    }

    public static Activity getTopActivity() {
        if (activityStack.size() > 0) {
            return (Activity) activityStack.peek();
        }
        // With the stack empty, the top activity comes from ShadowManager's flutter bridge
        // instead.
        return ShadowManager.getFlutterBridge().getTopPadFlutterActivity();
    }

    private boolean isCollageEditor() {
        return "/collage_editor".equals(getScreenUrl());
    }

    private void setResultData(Map result) {
        // Null or empty maps leave the result untouched. Otherwise the map is stored in this
        // page's own launch intent under ActivityResult, and a map that is not Serializable fails
        // the cast with ClassCastException.
        if (result != null && result.size() > 0) {
            setResult(Activity.RESULT_OK, getIntent().putExtra("ActivityResult", (Serializable) result));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the base dispatch is reported as a new RuntimeException naming
            // the page url, and the event is answered as not handled instead of propagating.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            ShadowManager.getCrashReportBridge().postCatchedException(
                    new RuntimeException("FlutterMainActivity dispatchTouchEvent crash: " + getUrl()));
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The override comes right after super.finish() so it applies to this close; DEFAULT and
        // unknown codes keep the system animation.
        if (animationStyle == AnimationStyle.FADE_IN) {
            overridePendingTransition(R.anim.activity_enter_no, R.anim.activity_enter_up);
        } else if (animationStyle == AnimationStyle.FADE_OUT) {
            overridePendingTransition(R.anim.activity_enter_no, R.anim.blur_fade_out);
        } else if (animationStyle == AnimationStyle.ALPHA) {
            overridePendingTransition(R.anim.blur_fade_no, R.anim.blur_fade_out);
        } else if (animationStyle == AnimationStyle.RIGHT_IN) {
            overridePendingTransition(R.anim.activity_enter_no, R.anim.activity_out_to_right);
        }
    }

    @Override
    public void finishContainer(Map param) {
        // The bridge hears about the closed route before the base container finishes.
        FlutterBridge.Companion.getInstance().handleCloseRoute(this, param);
        super.finishContainer(param);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        // fontScale is pinned to 1 so the system font size setting does not scale text here;
        // updating only on a change avoids rewriting the configuration on every call.
        if (config.fontScale != 1) {
            config.fontScale = 1;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public String getScreenUrl() {
        return getUrl();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("page", getUrl());
        return properties;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShadowManager.getFlutterBridge().onFlutterPageResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are set for the status bar setup
        // below and any later finish().
        animationStyle = getIntent().getIntExtra("animation_style", AnimationStyle.DEFAULT);
        hideStatusBar = getIntent().getBooleanExtra("hide_status_bar", false);
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        if (hideStatusBar) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        } else {
            ImmersionBarHelper.applyStatusBarStyle(immersionBar);
        }
        // Pushed after the status bar setup, this page becomes the head of activityStack.
        activityStack.push(this);
        ShadowManager.getFlutterBridge().onFlutterPageCreate(this);
        // Only the backDesktop method is handled: it replies true first, then moves the task to
        // the back.
        new MethodChannel(getFlutterEngine().getDartExecutor(), channelName)
            .setMethodCallHandler((call, result) -> {
                if (call.method.equals("backDesktop")) {
                    result.success(true);
                    // With false, Android moves the task only when this activity is the task's
                    // root; otherwise the call does nothing.
                    moveTaskToBack(false);
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The answer to a web page's microphone request (a GDWebView platform view) goes back to the page.
        if (AudioCaptureChromeClient.Companion.onRequestPermissionsResult(this, requestCode, grantResults)) {
            // A true answer means the audio client took this request, so the base class never sees
            // it.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // A web page's microphone request still waiting on this page is denied.
        AudioCaptureChromeClient.Companion.onActivityDestroyed(this);
        super.onDestroy();
        // Stack removal and the bridge callback are queued on the main thread and run after
        // onDestroy returns, behind any finishUntil walk already posted.
        MainThread.post(() -> {
            activityStack.remove(this);
            ShadowManager.getFlutterBridge().onFlutterPageDestroyed(this);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // EventBus gets an EditorPageOnPausedEvent only when this page's url is /collage_editor.
        if (isCollageEditor()) {
            EventBus.getDefault().post(new EditorPageOnPausedEvent());
        }
    }

}
