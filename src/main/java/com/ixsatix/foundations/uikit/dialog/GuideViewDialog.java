/*
 * Shows a full-screen guide overlay with a title, content text and two close icons, using either a
 * top or a bottom variant, each with its own arrow image. Callers chain the setters to store the
 * text, gravity type, content gravity and margins. onCreate reads those fields once: it inflates
 * the layout, sizes the window, binds the views, positions the content block, and then picks the
 * top or bottom variant. Tapping either close icon, or any other call to dismiss, notifies the
 * optional listener before the window is removed.
 */
package com.ixsatix.foundations.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtil;
import com.ixsatix.foundations.uikit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 引导窗
 */
public class GuideViewDialog extends Dialog implements View.OnClickListener {
    /**
     * Title and content are copied into whichever TextView pair the gravity type selects, and a
     * null value hides its view.
     */
    private String title;
    private String content;
    private GuideViewDismissListener dismissListener;
    /**
     * Defaults to TOP_CENTER and is read only in onCreate, so changing it after the first show has
     * no effect.
     */
    private int gravityType = GuideViewDialog.GravityType.TOP_CENTER;
    /**
     * Gravity of the content block inside its FrameLayout parent; the margins below are in pixels
     * and stay 0 unless the five-argument setter converts them from dp.
     */
    private int contentPosition = Gravity.CENTER;
    protected Activity activity;
    private RelativeLayout contentLayout;
    private RelativeLayout topLayout;
    private LinearLayout centerLayout;
    private RelativeLayout bottomLayout;
    private ImageView arrowTop;
    private ImageView arrowDown;
    private TextView topTitle;
    private TextView topContent;
    private TextView bottomTitle;
    private TextView bottomContent;
    private int marginLeft, marginTop, marginRight, marginBottom;


    public GuideViewDialog(@NonNull Context context) {
        super(context, R.style.guide_view_dialog);
        setCancelable(true);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        // The listener runs before the window is removed, on every dismiss path, including both
        // close icons.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Both close icons share this listener, and clicks on any other view are ignored.
        if (v.getId() == R.id.iv_top_close || v.getId() == R.id.iv_bottom_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before binding so that findViewById finds the views, and both
        // apply steps need the bound views, so keep this order.
        setContentView(R.layout.dialog_guide_view);
        setupWindow();
        bindViews();
        applyContentPosition();
        applyGravityLayout();
    }

    public GuideViewDialog setContentTxt(String content) {
        this.content = content;
        return this;
    }

    public GuideViewDialog setDialogContentPosition(int gravity) {
        this.contentPosition = gravity;
        return this;
    }

    /**
     * Margins are given in dp and converted here with DisplayUtil.dip2px and the application
     * context, so the stored fields are pixel values.
     */
    public GuideViewDialog setDialogContentPosition(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.contentPosition = gravity;
        this.marginLeft = DisplayUtil.dip2px(IxsatixApplication.getContext(), marginLeft);
        this.marginTop = DisplayUtil.dip2px(IxsatixApplication.getContext(), marginTop);
        this.marginRight = DisplayUtil.dip2px(IxsatixApplication.getContext(), marginRight);
        this.marginBottom = DisplayUtil.dip2px(IxsatixApplication.getContext(), marginBottom);
        return this;
    }

    public GuideViewDialog setGravityType(int type) {
        this.gravityType = type;
        return this;
    }

    public GuideViewDialog setOnGuideViewDismissListener(GuideViewDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public GuideViewDialog setTitleTxt(String title) {
        this.title = title;
        return this;
    }

    /**
     * 应用设置显示的位置
     */
    private void applyContentPosition() {
        // The cast requires the content layout's parent to be a FrameLayout, and the gravity set
        // here replaces whatever the XML declared.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.gravity = contentPosition;
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置windows属性
     */
    private void setupWindow() {
        // On API 19 and above the translucent status flag lets the overlay extend behind the
        // status bar.
        Window window = getWindow();
        //4.4版本及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // MATCH_PARENT in both directions makes the dialog cover the whole window instead of
        // wrapping its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 根据设置的相对上下左右位置设置显示规则
     */
    private void applyGravityLayout() {
        // Rules are added to the existing params, so they combine with any rules from the XML; -1
        // is RelativeLayout.TRUE for verb rules that take no anchor.
        RelativeLayout.LayoutParams topLl = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        RelativeLayout.LayoutParams centerLl = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        RelativeLayout.LayoutParams bottomLl = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        switch (gravityType) {
            // Left types pin the centre block to the parent's right edge and align the shown
            // layout's right edge with it, inset 21 dp. Right types mirror this on the left side.
            // Centre types centre both blocks horizontally.
            case GravityType.TOP_LEFT:
                showTopLayout();
                centerLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                topLl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_center);
                topLl.rightMargin = DisplayUtil.dip2px(IxsatixApplication.getContext(), 21);
                break;
            case GravityType.TOP_CENTER:
                showTopLayout();
                centerLl.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                topLl.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                break;

            case GravityType.TOP_RIGHT:
                showTopLayout();
                centerLl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                topLl.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_center);
                topLl.leftMargin = DisplayUtil.dip2px(IxsatixApplication.getContext(), 21);
                break;

            case GravityType.BOTTOM_LEFT:
                showBottomLayout();
                centerLl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                bottomLl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ll_center);
                bottomLl.rightMargin = DisplayUtil.dip2px(IxsatixApplication.getContext(), 21);
                break;

            case GravityType.BOTTOM_CENTER:
                showBottomLayout();
                centerLl.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                bottomLl.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                break;
            case GravityType.BOTTOM_RIGHT:
                showBottomLayout();
                centerLl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                bottomLl.addRule(RelativeLayout.ALIGN_LEFT, R.id.ll_center);
                bottomLl.leftMargin = DisplayUtil.dip2px(IxsatixApplication.getContext(), 21);
                break;
            // Any value outside GravityType leaves both variants and both arrows as the layout
            // inflated them and binds no text.
            default:
                break;
        }
        // Setting the params back applies the new rules at the next layout pass.
        topLayout.setLayoutParams(topLl);
        centerLayout.setLayoutParams(centerLl);
        bottomLayout.setLayoutParams(bottomLl);
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.rl_content);
        topLayout = findViewById(R.id.rl_top);
        centerLayout = findViewById(R.id.ll_center);
        bottomLayout = findViewById(R.id.rl_bottom);
        arrowTop = findViewById(R.id.iv_arrow_top);
        arrowDown = findViewById(R.id.iv_arrow_down);
        topTitle = findViewById(R.id.tv_top_title);
        topContent = findViewById(R.id.tv_top_content);
        bottomTitle = findViewById(R.id.tv_bottom_title);
        bottomContent = findViewById(R.id.tv_bottom_content);
        // Both close icons route to onClick, which dismisses the dialog.
        findViewById(R.id.iv_top_close).setOnClickListener(this);
        findViewById(R.id.iv_bottom_close).setOnClickListener(this);
    }

    private void showBottomLayout() {
        // The variants are exclusive: one layout and its arrow are shown, the other pair is
        // hidden, and the texts go only to the visible pair.
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        arrowTop.setVisibility(View.GONE);
        arrowDown.setVisibility(View.VISIBLE);
        bindTexts(bottomTitle, bottomContent);
    }

    private void bindTexts(TextView textTitle, TextView textContent) {
        // The title and the content are checked independently, so a null title still allows the
        // content to show.
        if (title != null) {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
        if (content != null) {
            textContent.setVisibility(View.VISIBLE);
            textContent.setText(content);
        } else {
            textContent.setVisibility(View.GONE);
        }

    }

    private void showTopLayout() {
        // This mirrors showBottomLayout for the top variant.
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        arrowTop.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.GONE);
        bindTexts(topTitle, topContent);
    }

    /**
     * The IntDef is source-retained, so only lint uses it. setGravityType's parameter is not
     * annotated, so any int is accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GuideViewDialog.GravityType.TOP_LEFT, GravityType.TOP_CENTER, GravityType.TOP_RIGHT, GravityType.BOTTOM_LEFT, GravityType.BOTTOM_CENTER, GravityType.BOTTOM_RIGHT})
    public @interface GravityType {
        int TOP_LEFT = 1;
        int TOP_CENTER = 2;
        int TOP_RIGHT = 3;
        int BOTTOM_LEFT = 4;
        int BOTTOM_CENTER = 5;
        int BOTTOM_RIGHT = 6;
    }


    /**
     * Called from dismiss with this dialog as the argument, before super.dismiss().
     */
    public interface GuideViewDismissListener {
        void onDismiss(GuideViewDialog guideViewDialog);
    }
}
