package com.ixsatix.module.ttxs.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.webview.R;

import java.io.Serializable;
import java.util.HashMap;

import app.common.log.AppLogger;

/**
 * Base for activities shown as a window docked to the bottom of the screen. A caller's result
 * callback is kept in a static map under the id passed in the intent extra "callback".
 */
public abstract class BaseDialogStyleActivity extends IxsatixActivity {

    protected View contentView;

    //默认为-1
    protected Integer callbackId = -1;

    protected int closeEnterAnim, closeExitAnim;

    //数据回传接口Map，以callbackId为key
    protected static HashMap<Integer, ICallBackResult> resultCallbacks;

    /**
     * 启动页面；若传入回调对象，则以intent的hashCode为key缓存该回调对象，页面销毁时移除
     */
    public static void startWithCallback(Context context, Intent intent, ICallBackResult r) {
        if (intent == null) {
            AppLogger.error("未设置跳转目标");
            return;
        }
        if (r != null) {
            if (resultCallbacks == null) {
                resultCallbacks = new HashMap<Integer, ICallBackResult>();
            }
            //注意，此处的key必须与onCreate中读取的callbackId对应上
            int key = intent.hashCode();
            // This key goes out as the "callback" extra. onCreate reads it back into callbackId,
            // and both deliverResult and onDestroy look the callback up by it.
            intent.putExtra("callback", key);
            resultCallbacks.put(key, r);
        }
        // NEW_TASK lets a non-Activity context start this page. setFlags replaces any flags the
        // caller already put on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void initWindow() {
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Window height is 90% of the display and width is the full display, e.g. a 2000 px tall
        // display gives an 1800 px window.
        p.height = (int) (d.getHeight() * 0.9); //高度设置为屏幕的0.9
        p.width = (int) (d.getWidth() * 1.0); //宽度
        p.alpha = 1.0f;        //设置本身透明度
        p.dimAmount = 0.6f;      //设置黑暗度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);//设置靠下

        // Reads the close animations from the theme's window animation style so finish() can
        // replay them. A missing attribute yields 0, which means no animation.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resId = a.getResourceId(0, 0);
        a.recycle();

        TypedArray anim = getTheme().obtainStyledAttributes(resId, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation
        });
        closeEnterAnim = anim.getResourceId(0, 0);
        closeExitAnim = anim.getResourceId(1, 0);
        anim.recycle();
    }


    //传递数据给调用者
    protected void deliverResult(int resultCode, Intent data) {
        // Does nothing when the page was started without a callback (callbackId stays -1) or the
        // map has already been dropped.
        if (resultCallbacks != null && callbackId != -1) {
            if (resultCallbacks.get(callbackId) != null) {
                resultCallbacks.get(callbackId).setResult(resultCode, data);
            }
        }
    }

    protected void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
            if (View.VISIBLE == visibility) {
                Animation popExitAnim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
                contentView.startAnimation(popExitAnim);
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition only takes effect when called right after finish().
        super.finish();
        //覆写方法中的overridePendingTransition方法
        overridePendingTransition(closeEnterAnim, closeExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();

        //注意，此处的key必须与startWithCallback()中的key对应
        callbackId = getIntent().getIntExtra("callback", -1);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Keeps the inflated root so setContentVisibility can hide, show and animate it.
        super.setContentView(contentView = View.inflate(this, layoutResID, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this page's callback and drops the map once it is empty; the next
        // startWithCallback creates a new one.
        if (resultCallbacks != null) {
            if (resultCallbacks.containsKey(callbackId)) {
                resultCallbacks.remove(callbackId);
            }
            AppLogger.debug("BaseDialogStyleActivity", "onDestroy, callback size : " + resultCallbacks.size());
            if (resultCallbacks.isEmpty()) {
                resultCallbacks = null;
            }
        }
    }

    protected abstract void setupView();

    protected abstract void setupData();

    //数据回传对象
    public interface ICallBackResult extends Serializable {
        void setResult(int resultCode, Intent data);
    }
}
