package com.ixsatix.module.photo.crop.rotate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.crop.R;

/**
 * Bottom bar with cancel, title, reset and confirm buttons. Its width is always the screen width.
 * Its height is an explicit layout height or the bottom-bar dimension, whatever the parent offers.
 */
public class ImageMarkFunctionBarView extends RelativeLayout {

    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private TextView resetView;
    private int screenWidth;
    private int bottomBarHeight;

    public ImageMarkFunctionBarView(Context context) {
        this(context, null);
    }

    public ImageMarkFunctionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMarkFunctionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_without_icon_height);
        screenWidth = DensityUtil.getScreenWidth(context);

        // Inflating with this view as root attaches the children directly to it. The lookups below
        // therefore search this bar's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo_edit_function_bottom_bar, this);
        confirmView = view.findViewById(R.id.tv_photo_edit_bottom_confirm);
        cancelView = view.findViewById(R.id.tv_photo_edit_bottom_cancel);
        titleView = view.findViewById(R.id.tv_photo_edit_bottom_title);
        resetView = view.findViewById(R.id.tv_photo_edit_bottom_reset);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageMarkFunctionBarView);

            // Only attributes actually set in XML are visited, so anything left unset keeps the
            // value from the inflated layout.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.ImageMarkFunctionBarView_bottomBarTitle) {
                    titleView.setText(typedArray.getString(attr));
                } else if(attr == R.styleable.ImageMarkFunctionBarView_resetText){
                    resetView.setText(typedArray.getString(attr));
                }else if(attr == R.styleable.ImageMarkFunctionBarView_resetTextColor){
                    resetView.setTextColor(typedArray.getColor(attr, context.getResources().getColor(R.color.black_a)));
                }else if(attr == R.styleable.ImageMarkFunctionBarView_resetDrawable){
                    resetView.setBackgroundResource(typedArray.getResourceId(attr, R.drawable.photo_edit_crop_rotate_reset_bg));
                } else if(attr == R.styleable.ImageMarkFunctionBarView_showCancelBtn){
                    final boolean showCancelBtn = typedArray.getBoolean(attr, true);
                    cancelView.setVisibility(showCancelBtn ? VISIBLE : GONE);
                } else if(attr == R.styleable.ImageMarkFunctionBarView_confirmText){
                    confirmView.setText(typedArray.getString(attr));
                }else if(attr == R.styleable.ImageMarkFunctionBarView_confirmTextColor){
                    confirmView.setTextColor(typedArray.getColor(attr, context.getResources().getColor(R.color.black_a)));
                }else if(attr == R.styleable.ImageMarkFunctionBarView_confirmDrawable){
                    confirmView.setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(attr), null, null, null);
                }else if(attr == R.styleable.ImageMarkFunctionBarView_cancelDrawable){
                    cancelView.setCompoundDrawablesWithIntrinsicBounds(typedArray.getDrawable(attr), null, null, null);
                }else if(attr == R.styleable.ImageMarkFunctionBarView_cancelText){
                    cancelView.setText(typedArray.getString(attr));
                }else if(attr == R.styleable.ImageMarkFunctionBarView_cancelTextColor){
                    cancelView.setTextColor(typedArray.getColor(attr,context.getResources().getColor(R.color.black_a)));
                }
            }
            // Recycled once, after the loop; the array must not be read after this.
            typedArray.recycle();
            // Applied only when built with attributes. A clickable bar consumes touches on its
            // empty areas instead of letting them reach views behind it.
            setFocusable(true);
            setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored.
        int width = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
        int height;


        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Only a positive pixel height counts. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all fall
        // back to bottomBarHeight.
        if(layoutParams != null && layoutParams.height > 0){
            height = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
        }else {
            height = MeasureSpec.makeMeasureSpec(bottomBarHeight, MeasureSpec.EXACTLY);

        }
        super.onMeasure(width, height);
    }

    /**
     * 取消事件
     */
    public void setOnCancelListener(@Nullable OnClickListener l) {
        // Passing null removes the listener.
        cancelView.setOnClickListener(l);
    }

    /**
     * 确认事件
     */
    public void setOnConfirmListener(@Nullable OnClickListener l) {
        confirmView.setOnClickListener(l);
    }

    /**
     * 重置事件
     */
    public void setOnResetListener(@Nullable OnClickListener l){
        resetView.setOnClickListener(l);
    }
}
