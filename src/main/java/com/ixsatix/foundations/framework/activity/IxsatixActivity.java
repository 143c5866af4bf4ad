package com.ixsatix.foundations.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ixsatix.foundations.framework.R;

import titlebar.TitleBar;

import java.util.Stack;

/**
 * The base of the app's screens: sets the layout that getLayoutId (or getLayoutRes) names, 0 for
 * none, then the status bar, the views and the data; keeps the open screens on a stack.
 */
public abstract class IxsatixActivity extends AppCompatActivity {

    /** The open screens of this kind, oldest first. */
    public static final Stack<Activity> activityStack = new Stack<>();
    public static final Stack<Activity> stackActivity = activityStack;
    public static final Stack<Activity> activities = activityStack;

    private boolean statusBarDark = true;
    private boolean useDefaultStatusBar = true;
    private TitleBar titleBar;

    /** The newest open screen, or null. */
    public static Activity getTopActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.peek();
        }
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setupViews() {
    }

    protected void setupData() {
    }

    /** Starts loading the screen's media once its views and data are set up. */
    protected void loadImages() {
    }

    /** The screen's own title bar; this base shows none. */
    @Nullable
    public TitleBarHelper getTitleBarHelper() {
        return null;
    }

    /**
     * The screen's title bar (back icon, title, right text button), put above its content on the
     * first call.
     */
    public TitleBar getTitleBar() {
        if (titleBar == null) {
            ViewGroup content = findViewById(android.R.id.content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            View bar = getLayoutInflater().inflate(R.layout.layout_web_title_view, column, false);
            column.addView(bar);
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column);
            titleBar = (TitleBar) bar;
            titleBar.setDefaultLeftIcon(v -> onBackPressed());
        }
        return titleBar;
    }

    /** With the default status bar, applies the dark or light status bar font. */
    protected void initStatusBar() {
        if (useDefaultStatusBar) {
            getImmersionBar().statusBarDarkFont(statusBarDark).init();
        }
    }

    public ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    public void setStatusBarDark(boolean dark) {
        statusBarDark = dark;
    }

    /** Shows the screen over the status bar (true) or below it (false). */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setUseDefaultStatusBar(boolean useDefaultStatusBar) {
        this.useDefaultStatusBar = useDefaultStatusBar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (activityStack) {
            activityStack.push(this);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initStatusBar();
        initView();
        initViews();
        initData();
        setupViews();
        setupData();
        loadImages();
    }

    @Override
    protected void onDestroy() {
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        super.onDestroy();
    }
}
