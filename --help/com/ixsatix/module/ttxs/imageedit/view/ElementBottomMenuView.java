package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * 描述：控片底部菜单
 *
 */
public class ElementBottomMenuView extends LinearLayout {

    /**
     * Bottom bar with two tabs and an icon on each side; all clicks are forwarded to menuListener.
     */
    private OnElementMenuListener2 menuListener;
    private TextImageButton leftButton;
    private TextImageButton rightButton;
    private ImageView leftIconView;
    private ImageView rightIconView;

    public ElementBottomMenuView(Context context) {
        super(context);

        init(context, null);
    }

    public ElementBottomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ElementBottomMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Clickable so touches on the bar are consumed and do not reach views beneath it. The layout
     * must be inflated before findViews, and the views found before listeners and attributes are
     * applied. onViewsReady runs last.
     */
    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_element_bottom_menu, this, true);
        findViews();
        setListeners();
        applyAttributes(context, attrs);
        onViewsReady();
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // attrs may be null from the one-argument constructor. Then every value read here is null,
        // which leaves the texts unchanged and hides both tab images.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ElementBottomMenuView);
        String tab1Title = typedArray.getString(R.styleable.ElementBottomMenuView_tab1Title);
        String tab2Title = typedArray.getString(R.styleable.ElementBottomMenuView_tab2Title);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.ElementBottomMenuView_leftDrawable);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.ElementBottomMenuView_rightDrawable);
        Drawable leftTabIcon = typedArray.getDrawable(R.styleable.ElementBottomMenuView_tab1TopDrawable);
        Drawable rightTabIcon = typedArray.getDrawable(R.styleable.ElementBottomMenuView_tab2TopDrawable);
        typedArray.recycle();

        setLeftTabContent(tab1Title, leftTabIcon);
        setRightTabContent(tab2Title, rightTabIcon);
        setLeftIcon(leftDrawable);
        setRightIcon(rightDrawable);
    }

    private void setListeners() {
        // menuListener is checked at click time, so it can be set after construction or cleared
        // with null.
        leftIconView.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onLeftIconClick();
            }
        });

        rightIconView.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onRightIconClick();
            }
        });

        leftButton.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onLeftTabClick();
            }
        });

        rightButton.setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onRightTabClick();
            }
        });
    }

    private void findViews() {
        leftIconView = findViewById(R.id.iv_elementBottomMenu_left);
        leftButton = findViewById(R.id.tv_elementBottomMenu_tab1);
        rightButton = findViewById(R.id.tv_elementBottomMenu_tab2);
        rightIconView = findViewById(R.id.iv_elementBottomMenu_right);
    }

    /**
     * Hook for subclasses, called once the views and attributes are in place.
     */
    protected void onViewsReady() {
    }

    /**
     * Only makes the left tab visible; the right tab's visibility is unchanged.
     */
    public void selectLeftTab() {
        leftButton.setSelected(true);
        rightButton.setSelected(false);
        leftButton.setVisibility(VISIBLE);
    }

    public void selectRightTab() {
        leftButton.setSelected(false);
        rightButton.setSelected(true);
        rightButton.setVisibility(VISIBLE);
    }

    public TextImageButton getLeftButton() {
        return leftButton;
    }

    @Nullable
    public ImageView getLeftTabIconView() {
        return leftButton.getImageView();
    }

    @NonNull
    public TextView getLeftTabTextView() {
        return leftButton.getTextView();
    }

    public TextImageButton getRightButton() {
        return rightButton;
    }

    @Nullable
    public ImageView getRightTabIconView() {
        return rightButton.getImageView();
    }

    @NonNull
    public TextView getRightTabTextView() {
        return rightButton.getTextView();
    }

    /**
     * A null text keeps the current text. A null icon clears the image and hides its view. Either
     * value being non-null makes the tab visible; this method never hides it.
     */
    public void setLeftTabContent(String text, Drawable topIcon) {
        if (text != null) {
            leftButton.setText(text);
            leftButton.setVisibility(VISIBLE);
        }

        if (topIcon != null) {
            leftButton.setVisibility(VISIBLE);
            leftButton.setImageDrawable(topIcon);
        } else {
            leftButton.setImageDrawable(null);

            ImageView imageView = leftButton.getImageView();

            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
        }

    }

    /**
     * Same rules as setLeftTabContent, applied to the right tab.
     */
    public void setRightTabContent(String text, Drawable topIcon) {
        if (text != null) {
            rightButton.setText(text);
            rightButton.setVisibility(VISIBLE);
        }

        if (topIcon != null) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setImageDrawable(topIcon);
        } else {
            rightButton.setImageDrawable(null);

            ImageView imageView = rightButton.getImageView();

            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
        }
    }

    public void hideLeftTab() {
        leftButton.setVisibility(GONE);
    }

    public void setLeftIcon(@DrawableRes int iconRes) {
        leftIconView.setImageResource(iconRes);
    }

    public void setLeftTabIconUrl(String url) {
        leftButton.setImageUrl(url);
    }

    public void setOnElementMenuListener(OnElementMenuListener2 listener) {
        menuListener = listener;
    }

    public void setRightIcon(@DrawableRes int iconRes) {
        rightIconView.setImageResource(iconRes);
    }

    public void setLeftIcon(Drawable drawable) {
        leftIconView.setImageDrawable(drawable);
    }

    public void setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
    }

    /**
     * One callback for each of the four clickable views.
     */
    public interface OnElementMenuListener2 {
        void onLeftIconClick();

        void onLeftTabClick();

        void onRightIconClick();

        void onRightTabClick();
    }
}
