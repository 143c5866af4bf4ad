/*
 * A title bar with a left slot that shows either an icon or text, a centred title, right-hand text
 * and a row of tabs tied to a ViewPager2. Every constructor leads to the three-argument one, which
 * inflates the layout and caches the child views. Each setter then changes one child's content,
 * visibility or click handler, and setting content also makes that child visible.
 */
package com.ixsatix.module.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.foundation.imagepicker.R;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class CanvasAndPickerTitleBarView extends RelativeLayout {

    private ViewGroup leftContainer;
    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private View tabContainer;
    private TabLayout tabLayout;

    /**
     * Inflating with attachToRoot true puts the layout inside this view; every setter relies on
     * the fields found here, which the constructor fills before any call.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.picker_layout_canvas_and_picker_actionbar, this, true);
        leftContainer = inflate.findViewById(R.id.pk_titleBar_custom_left);
        leftText = inflate.findViewById(R.id.pk_toolbar_custom_left_text);
        leftIcon = inflate.findViewById(R.id.pk_toolbar_custom_left_icon);

        titleText = inflate.findViewById(R.id.pk_titleBarTitle);

        rightText = inflate.findViewById(R.id.pk_toolbar_custom_right_text);

        tabLayout = inflate.findViewById(R.id.pk_titleBar_tab);
        tabContainer = inflate.findViewById(R.id.pk_titleBar_tab_layout);
    }

    /** One tab a page of the pager, titled in order; choosing a tab shows its page. */
    public void setupWithViewPager(ViewPager2 viewPager, String[] titles) {
        // titles needs an entry for each pager page, or building a tab throws an out-of-bounds
        // error; attach() makes the tabs now and keeps them in step with the pager's adapter.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles[position])).attach();
    }

    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    public void setCenterClick(final View.OnClickListener callback) {
        titleText.setOnClickListener(callback);
    }

    public void setLeftClick(final View.OnClickListener callback) {
        leftContainer.setOnClickListener(callback);
    }

    public void setLeftIcon(int resId) {
        // setLeftIcon and setLeftText each show their own child and hide the other, so only one
        // shows at a time unless setShowLeftIcon or setShowLeftText changes that.
        leftContainer.setVisibility(VISIBLE);

        leftText.setVisibility(GONE);
        leftIcon.setVisibility(VISIBLE);

        leftIcon.setImageResource(resId);
    }

    public void setLeftText(String text) {
        leftContainer.setVisibility(VISIBLE);

        leftText.setVisibility(VISIBLE);
        leftIcon.setVisibility(GONE);

        leftText.setText(text);
    }

    public void setRightClick(final OnClickListener callback) {
        rightText.setOnClickListener(callback);
    }

    public void setRightText(String text) {
        // Setting the text also makes the right view visible, even after setShowRight(false).
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightTextEnable(boolean isEnable) {
        // Enabling or disabling also forces the right view visible.
        rightText.setVisibility(VISIBLE);
        rightText.setEnabled(isEnable);
    }

    public void setRightTextSize(int textSize) {
        // TextView.setTextSize(float) reads the value as scaled pixels.
        rightText.setTextSize(textSize);
    }

    public CanvasAndPickerTitleBarView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so views are always
        // inflated.
        this(context, null);
    }

    public CanvasAndPickerTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setShowCenter(boolean isShow) {
        titleText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowLeft(boolean isShow) {
        leftContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowLeftIcon(boolean isShow) {
        leftIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowLeftText(boolean isShow) {
        leftText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setShowRight(boolean isShow) {
        rightText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The tabs and their container share one visibility so that no empty row is left behind.
     */
    public void setShowTab(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        tabLayout.setVisibility(visibility);
        tabContainer.setVisibility(visibility);
        // Runs on every call whether tabs are shown or hidden; setMinimumWidth takes pixels, not
        // dp.
        leftContainer.setMinimumWidth(40);

    }

    public void setTitleText(String text) {
        // Setting a title also shows the title view, undoing setShowCenter(false).
        titleText.setVisibility(VISIBLE);
        titleText.setText(text);
    }

    public CanvasAndPickerTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs after super, so the children exist before any setter can be called.
        initViews(context, attrs, defStyleAttr);
    }
}
