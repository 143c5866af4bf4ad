package com.ixsatix.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.module.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Alert dialog built through chained setters. Values set before onCreate are stored and then
 * applied to the views in onCreate.
 */
public class HLGAlertDialog extends Dialog implements View.OnClickListener {
	private ButtonClickListener confirmListener;
	private ButtonClickListener cancelListener;
	private int dialogWidth;
	private String titleText;
	private String contentText;
	private String cancelText;
	private String confirmText;
	private TextView titleView;
	private TextView contentView;
	private TextView confirmView;
	private TextView cancelView;
    private Typeface titleTypeface;
	/**
	 * Text sizes are passed to TextView.setTextSize(int), which reads them as sp.
	 */
	private int titleTextSize = 20; // 单位为sp
    private int contentTextSize = 16; // 单位为sp
	private int titleGravity = Gravity.START; // 标题文字的对齐方式
    private int contentGravity = Gravity.START; // 内容文字的对齐方式
    
    // 1为红色按钮；2为灰色按钮
    private int confirmButtonStyle = ButtonColor.GRAY;
    
    /**
     * Source-only retention: the annotation only lets lint check the int passed as a button color.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ButtonColor.RED, ButtonColor.GRAY})
    public @interface ButtonColor {
        int RED = 1;
        int GRAY = 2;
    }

	public interface ButtonClickListener {
		void onClick(HLGAlertDialog HLGAlertDialog);
	}
	
    public HLGAlertDialog(@NonNull Context context) {
		super(context, R.style.Lib_Core_alert_dialog);
		setCancelable(true);
	}
	
	private void applyDialogWidth() {
		Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        int width = d.getWidth();
        // 0 means no explicit width, so 95% of the display width is used, e.g. 1080 px gives 1026
        // px.
        p.width = dialogWidth == 0 ? (int)(width * 0.95) : dialogWidth; // 宽度为屏幕的0.95
        window.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss(), so it sees the dialog still showing.
		if (v.getId() == R.id.tv_cancel) {
			if (cancelListener != null) {
				cancelListener.onClick(this);
			}
			dismiss();
		} else if (v.getId() == R.id.tv_confirm) {
			if (confirmListener != null) {
				confirmListener.onClick(this);
			}
			dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlg_alert_dialog);

		titleView = findViewById(R.id.tv_title);
		contentView = findViewById(R.id.tv_content);
		confirmView = findViewById(R.id.tv_confirm);
		cancelView = findViewById(R.id.tv_cancel);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
		// Replays values stored by setters called before the views existed. A null text leaves
		// that view as the layout defines it.
		setTitleText(titleText, titleTypeface, titleGravity, titleTextSize);
        setContentText(contentText, contentGravity, contentTextSize);
        setCancelText(cancelText);
        setConfirmText(confirmText, confirmButtonStyle);
		
		// The only place dialogWidth is applied. setDialogWidth or setDialogPadWidth only take
		// effect if called before onCreate.
		applyDialogWidth();
	}
	
	public HLGAlertDialog setCancelClickListener(ButtonClickListener cancelClickListener) {
		cancelListener = cancelClickListener;
		return this;
	}
	
	public HLGAlertDialog setCancelText(String cancel) {
		cancelText = cancel;
    	if (cancelView != null && cancelText != null) {
    		cancelView.setVisibility(View.VISIBLE);
    		cancelView.setText(cancelText);
    	}
    	return this;
	}
	
	public HLGAlertDialog setCancelableDialog(boolean flag) {
		setCancelable(flag);
		return this;
	}
	
	public HLGAlertDialog setConfirmClickListener(ButtonClickListener confirmClickListener) {
		confirmListener = confirmClickListener;
		return this;
	}
	
	public HLGAlertDialog setConfirmText(String confirm) {
        // This overload defaults to a red button, while the field default used when no confirm
        // text is set is gray.
        return setConfirmText(confirm, ButtonColor.RED);
    }
	
	public HLGAlertDialog setConfirmText(String confirm, @ButtonColor int buttonColor) {
		confirmText = confirm;
		confirmButtonStyle = buttonColor;
    	if (confirmView != null && confirmText != null) {
			confirmView.setVisibility(View.VISIBLE);
			confirmView.setText(confirmText);
			confirmView.setBackgroundResource(buttonColor == ButtonColor.RED ? R.drawable.btn_corner_red : R.drawable.btn_corner_gray);
			confirmView.setTextColor(buttonColor == ButtonColor.RED ? getContext().getResources().getColor(R.color.lib_core_white) : getContext().getResources().getColor(R.color.lib_core_gray_999999));
    	}
    	return this;
	}
	
	public HLGAlertDialog setContentText(String content) {
		// Resets gravity to START and size to 16 sp, dropping values from an earlier
		// three-argument call.
		return setContentText(content, Gravity.START, 16);
	}
    
    public HLGAlertDialog setContentText(String content, int contentTextSize) {
        return setContentText(content, Gravity.START, contentTextSize);
    }
	
    public HLGAlertDialog setContentText(String content, int contentGravity, int contentTextSize) {
        this.contentText = content;
        this.contentGravity = contentGravity;
        this.contentTextSize = contentTextSize;
        if (contentView != null && contentText != null) {
            contentView.setText(content);
            contentView.setGravity(contentGravity);
            contentView.setTextSize(contentTextSize);
        }
        return this;
    }
    
    /**
     * Changes the window right away rather than in onCreate. With BOTTOM gravity, y is the offset
     * from the bottom edge.
     */
    public HLGAlertDialog setDialogInBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = DisplayUtils.dp2px(IxsatixApplication.getContext(), 16.0F); // bottom对话框距离底部16dip
        window.setAttributes(lp);
        return this;
    }
	
	public HLGAlertDialog setDialogPadWidth() {
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // For example, a 2048 px wide display gives a 1024 px dialog.
        dialogWidth = (int)(d.getWidth() * 0.5); // pad宽度为屏幕的一半
		return this;
	}
	

	public HLGAlertDialog setDialogWidth(int width) {
		dialogWidth = width;
		return this;
	}
	
	public HLGAlertDialog setTitleText(String title) {
        return setTitleText(title, null);
    }
    
    public HLGAlertDialog setTitleText(String title, int titleTextSize) {
        return setTitleText(title, null, Gravity.START, titleTextSize);
    }
    
    public HLGAlertDialog setTitleText(String title, int titleGravity, int titleTextSize) {
        return setTitleText(title, null, titleGravity, titleTextSize);
    }
    
    public HLGAlertDialog setTitleText(String title, Typeface titleTypeface) {
        // Resets gravity to START and size to 20 sp.
        return setTitleText(title, titleTypeface, Gravity.START, 20);
    }
    
    public HLGAlertDialog setTitleText(String title, Typeface titleTypeface, int titleGravity, int titleTextSize) {
        titleText = title;
        this.titleTypeface = titleTypeface;
        this.titleGravity = titleGravity;
        this.titleTextSize = titleTextSize;
        if (titleView != null && titleText != null) {
            titleView.setText(title);
            titleView.setGravity(titleGravity);
            // A null typeface keeps whatever typeface the view already has.
            if (titleTypeface != null) {
            	titleView.setTypeface(titleTypeface);
            }
            titleView.setTextSize(titleTextSize);
        }
        return this;
    }
}
