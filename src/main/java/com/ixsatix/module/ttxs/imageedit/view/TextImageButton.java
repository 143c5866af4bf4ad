/*
 * Button made of an icon above a title, inflated through a view binding into this FrameLayout,
 * with the icon tinted while the view is selected. Each constructor calls initAttrs, which reads
 * the styleable values into fields and then calls initView. initView inflates the binding, applies
 * the image, text and margin, and hides tvRetDot, so every field is set before the binding uses
 * it. The tint color comes from the title's text color for the selected state, and setSelected
 * applies or clears it.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.LayoutTextImageButtonBinding;

import com.bumptech.glide.Glide;

/**基于文本-图像组合成的按钮，配置了选中状态图片ColorFilter自动修改规则*/
public class TextImageButton extends FrameLayout {
    /**图标*/
    private Drawable imageDrawable;
    /**宽高，默认为drawable宽高*/
    private int imageWidth;
    private int imageHeight;
    /** 控制图片选中效果，默认开启 */
    private boolean colorFilterEnabled = true;
    /**标题*/
    private String text;
    /**
     * Stored in pixels; the default of 10 is a raw pixel count, not dp or sp.
     */
    private int textSize;
    private ColorStateList textColor;
    /** 图标和标题间距 */
    private int textImageMargin;
    /**选中后的颜色*/
    @ColorInt
    private int selectedColor;

    private LayoutTextImageButtonBinding binding;

    public TextImageButton(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TextImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TextImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton);
        imageDrawable = ta.getDrawable(R.styleable.TextImageButton_tibImage);
        // 如果没有设置图片，则直接使用默认图片
        if (imageDrawable == null) {
            // Falls back to a bundled image, so the intrinsic size below is read from it when no
            // tibImage is given.
            imageDrawable = ContextCompat.getDrawable(context, R.drawable.default_img);
        }
        int defaultImageWidth = imageDrawable.getIntrinsicWidth(), defaultImageHeight = imageDrawable.getIntrinsicHeight();
        // Width and height attributes default to the drawable's intrinsic size; for example, a 48
        // x 48 px icon keeps 48 x 48 unless overridden.
        imageWidth = ta.getDimensionPixelSize(R.styleable.TextImageButton_tibImageWidth, defaultImageWidth);
        imageHeight = ta.getDimensionPixelSize(R.styleable.TextImageButton_tibImageHeight, defaultImageHeight);
        colorFilterEnabled = ta.getBoolean(R.styleable.TextImageButton_tibImageColorFilterEnable, true);

        text = ta.getString(R.styleable.TextImageButton_tibText);
        textSize = ta.getDimensionPixelSize(R.styleable.TextImageButton_tibTextSize, 10);
        textColor = ta.getColorStateList(R.styleable.TextImageButton_tibTextColor);

        int batMargin = getResources().getDimensionPixelSize(R.dimen.photo_edit_menu_text_image_btn_margin);
        textImageMargin = ta.getDimensionPixelSize(R.styleable.TextImageButton_tibTextImageMargin, batMargin);
        ta.recycle();

        // 选中状态图片颜色的默认值
        selectedColor = ContextCompat.getColor(context, R.color.blue_a);
        initView();
    }

    /**
     * 应用图片及其宽高
     * */
    private void applyImage() {
        binding.ivIcon.setImageDrawable(imageDrawable);
        // The size is pushed through the icon's layout params, so the view is laid out at the
        // configured size whatever the drawable's own size.
        MarginLayoutParams imageVL = (MarginLayoutParams) binding.ivIcon.getLayoutParams();
        imageVL.width = imageWidth;
        imageVL.height = imageHeight;
        binding.ivIcon.setLayoutParams(imageVL);
    }

    private void hideRetDot() {
        binding.tvRetDot.setVisibility(GONE);
    }

    private void applyTextStyle() {
        binding.tvTitle.setText(text);
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColor != null) {
            binding.tvTitle.setTextColor(textColor);
        }

        int[] stateSelected = new int[] {android.R.attr.state_selected};
        // getColorForState returns the entry of the title's color list that matches
        // state_selected, and keeps the blue_a default only if none matches. A plain text color
        // matches every state, so the icon tint then equals the text color.
        selectedColor = binding.tvTitle.getTextColors().getColorForState(stateSelected, selectedColor);
    }

    private void initView() {
        setClipChildren(false);
        // attachToRoot true adds the inflated layout as a child of this FrameLayout;
        // setClipChildren(false) above lets child views draw outside their own bounds.
        binding =  LayoutTextImageButtonBinding.inflate(LayoutInflater.from(getContext()), this, true);

        applyImage();
        applyTextStyle();
        hideRetDot();
        // 设置图片和文本间距
        setTextMargin(textImageMargin);
    }

    /**设定文本与图的纵向margin*/
    private void setTextMargin(int margin) {
        MarginLayoutParams textVL = (MarginLayoutParams) binding.tvTitle.getLayoutParams();
        // Only the top margin carries the spacing, placing it between the icon and the title; the
        // other three margins are reset to 0.
        textVL.setMargins(0, margin, 0, 0);
        binding.tvTitle.setLayoutParams(textVL);
    }

    // ---------------------------------------------------------------------------------------------
    // get
    // ---------------------------------------------------------------------------------------------

    @NonNull
    public ImageView getImageView() {
        return binding.ivIcon;
    }

    @NonNull
    public TextView getTextView() {
        return binding.tvTitle;
    }

    // ---------------------------------------------------------------------------------------------
    // set
    // ---------------------------------------------------------------------------------------------

    public void setFreeVisibility(int visibility) {
        binding.ivFreeLogo.setVisibility(visibility);
    }

    public void setImageColorFilterEnable(boolean enable) {
        // Takes effect at the next setSelected call; the current tint is neither reapplied nor
        // cleared here.
        this.colorFilterEnabled = enable;
    }

    public void setImageDrawable(Drawable drawable) {
        binding.ivIcon.setImageDrawable(drawable);
        // 如果没有加载到指定的图片，则取消图片和文本的间距
        if (drawable == null) {
            // Without an image, the title loses its top gap below the icon slot.
            setTextMargin(0);
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setImageUrl(String url) {
        // Glide loads asynchronously and ties the request to ivIcon, so the image appears after
        // this method returns.
        Glide.with(binding.ivIcon).load(url).into(binding.ivIcon);
        // 设置图片和文本间距
        setTextMargin(textImageMargin);
    }

    public void setRetDotVisibility(int visibility) {
        binding.tvRetDot.setVisibility(visibility);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so the selected state is updated even when tinting is disabled.
        super.setSelected(selected);

        if (!colorFilterEnabled) {
            return;
        }

        // 需选中的时候使用
        if (selected) {
            // SRC_ATOP paints the color over the icon's opaque pixels and keeps its transparency,
            // so the shape stays and only its color changes.
            binding.ivIcon.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.ivIcon.clearColorFilter();
        }
    }

    public void setText(String text) {
        binding.tvTitle.setText(text);
    }

    public void setVipVisibility(int visibility) {
        binding.ivVipLogo.setVisibility(visibility);
    }

    public void setText(@StringRes int resId) {
        binding.tvTitle.setText(resId);
    }
}
