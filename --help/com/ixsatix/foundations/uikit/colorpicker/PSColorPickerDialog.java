package com.ixsatix.foundations.uikit.colorpicker;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.common.coroutine.StringUtilsKt;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper;

/**
 * Bottom sheet color picker with a saturation/value box, a hue bar and an optional alpha bar. The
 * current choice is kept as a "#AARRGGBB" string in mSelectedColor.
 */
public class PSColorPickerDialog extends BaseDialogFragment {
  private static final String TAG = "PSColorPickerDialog";
  private int mCustomPanelHeight; // 自定义面板高度
  private boolean mIsShowShadow = false; // 是否显示阴影
  private boolean mIsAlphaEnabled = true; // 透明度选择器是否可用
  private View mPanelView;
  @Nullable
  private ObjectAnimator mPanelEnterAnimator;
  @Nullable
  private ObjectAnimator mPanelExitAnimator;

  private SatValPicker satValPicker;
  private HuePicker huePicker;
  private AlphaPicker alphaPicker;
  private String mSelectedColor = "#FFFFFFFF";
  private boolean isInit = false;

  private void initShadow(View containerView) {
    containerView.findViewById(R.id.v_shadow).setVisibility(mIsShowShadow ? View.VISIBLE : View.GONE);
  }

  private int getDialogHeight() {
    int height = 0;
    // A non-positive custom height falls back to 56% of the screen height, e.g. 1120 px on a 2000
    // px screen.
    if (mCustomPanelHeight <= 0) {
      mCustomPanelHeight = (int) (DisplayUtils.getScreenHeight(IxsatixApplication.getAppContext()) * .56);
    }
    Context context = getContext();
    if (context == null) {
      // Without a context the shadow height cannot be resolved, so only the panel height is
      // returned.
      return mCustomPanelHeight;
    }
    height += mCustomPanelHeight;
    if (mIsShowShadow) {
      height += context.getResources().getDimensionPixelSize(R.dimen.color_picker_shadow_height);
    }
    return height;
  }

  private int[] getRGB(int hexColor) {
    int r = Color.red(hexColor);
    int g = Color.green(hexColor);
    int b = Color.blue(hexColor);
    return new int[]{r, g, b};
  }

  private void initHSVAndAlpha() {
    float[] hsv = new float[3];
    Color.colorToHSV(StringUtilsKt.parseColorSafe(mSelectedColor), hsv);
    satValPicker.setHSVValue(hsv);
    huePicker.setProgress((int) hsv[0]);
    // Alpha 0..255 is scaled to the bar's 0..100, so 255 gives 100 and 128 gives 50.
    int alpha = Color.alpha(StringUtilsKt.parseColorSafe(mSelectedColor)) * 100 / 255;
    alphaPicker.setProgress(alpha);
  }

  private void onColorChanged(int rgb, int alpha) {
    int[] rgbArray = getRGB(rgb);
    // Only the RGB channels of rgb are kept. Its alpha is replaced by the alpha argument.
    int argb = Color.argb(alpha, rgbArray[0], rgbArray[1], rgbArray[2]);
    // toHexString drops leading zeros. Padding to 8 and turning the spaces into zeros restores
    // them, so 0x00FF0000 becomes "#00ff0000".
    mSelectedColor = "#" + String.format("%8s", Integer.toHexString(argb));
    mSelectedColor = mSelectedColor.replaceAll(" ", "0");
    alphaPicker.setSelectedColor(mSelectedColor);
    if (mOnColorSelectedListener != null) {
      mOnColorSelectedListener.onColorSelected(mSelectedColor);
    }
  }

  private void startEnterAnimation() {
    // Posted so the animation starts after the panel has been laid out.
    mPanelView.post(() -> {
      DialogAnimHelper.startEnterAnimation(getActivity(), mPanelView, mPanelEnterAnimator);
    });
  }

  private void setAlphaPickerVisibility() {
    alphaPicker.setVisibility(mIsAlphaEnabled ? View.VISIBLE : View.GONE);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_ps_color_picker;
  }

  @Override
  protected void initDatas() {
    // The maximums must be set before initHSVAndAlpha sets progress, or a hue up to 360 is clamped
    // to the default maximum.
    huePicker.setMax(360);
    alphaPicker.setMax(100);
    alphaPicker.setSelectedColor(mSelectedColor);
    initHSVAndAlpha();
  }

  @Override
  protected void initListener(@NonNull View parent) {
    setViewOnClickListener(parent, R.id.tv_textColorDialog_completed);
    huePicker.setOnHuePickedListener(hue -> satValPicker.setHue(hue));
    alphaPicker.setOnAlphaPickedListener(alpha -> {
      // Maps the bar value 0..100 back to 0..255. 50 gives 127, so a round trip can shift alpha by
      // a step.
      onColorChanged(StringUtilsKt.parseColorSafe(mSelectedColor), alpha * 255 / 100);
    });
    satValPicker.setOnColorSelectedListener(color -> {
      // The first color the box delivers comes from its initial placement and is dropped, so
      // mSelectedColor keeps the preset. The box also skips its own first notification, so two are
      // swallowed before user input counts.
      if (!isInit) {
        isInit = true;
        return;
      }
      onColorChanged(color, Color.alpha(StringUtilsKt.parseColorSafe(mSelectedColor)));
    });
  }

  @Override
  protected void initViews(@NonNull View containerView) {
    mPanelView = DialogAnimHelper.findPanelView(containerView, getPanelViewId());
    satValPicker = containerView.findViewById(R.id.satValBox);
    huePicker = containerView.findViewById(R.id.hueBar);
    alphaPicker = containerView.findViewById(R.id.alphaPickerBar);
    mPanelEnterAnimator = new ObjectAnimator();
    mPanelExitAnimator = new ObjectAnimator();
    startEnterAnimation();
    setAlphaPickerVisibility();
    initShadow(containerView);
  }

  @Override
  protected int getPanelViewId() {
    return R.id.container_ps_color_picker;
  }

  public boolean isShowShadow() {
    return mIsShowShadow;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_textColorDialog_completed) {
      onExitDialog();
    }
  }

  @Override
  public void onDestroy() {
    if (mOnDismissListener != null) {
      // The listener receives null instead of a dialog and must accept it.
      mOnDismissListener.onDismiss(null);
    }
    super.onDestroy();
  }

  @Override
  protected void onExitDialog() {
    DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, animation -> dismissAllowingStateLoss());
  }

  public PSColorPickerDialog setAlphaEnabled(boolean alphaEnabled) {
    mIsAlphaEnabled = alphaEnabled;
    return this;
  }

  public PSColorPickerDialog setCustomPanelHeight(int panelHeight) {
    mCustomPanelHeight = panelHeight;
    return this;
  }

  public PSColorPickerDialog setIsShowShadow(boolean showShadow) {
    mIsShowShadow = showShadow;
    return this;
  }

  public PSColorPickerDialog setOnColorSelectedListener(final ColorSelectedListener listener) {
    mOnColorSelectedListener = listener;
    return this;
  }

  public PSColorPickerDialog setOnDialogShowListener(DialogShowListener listener) {
    mOnDialogShowListener = listener;
    return this;
  }

  public PSColorPickerDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
    mOnDismissListener = listener;
    return this;
  }

  public PSColorPickerDialog setSelectedColor(String selectedColor) {
    if (selectedColor == null) {
      // A null color resets to white in six-digit form.
      mSelectedColor = "#FFFFFF";
    } else {
      mSelectedColor = selectedColor;
    }
    return this;
  }

  @Override
  protected void setWindowLayoutParam(@NonNull Window window) {
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Nothing is dimmed behind the sheet. The sheet spans the full width and sits at the bottom.
    layoutParams.dimAmount = 0f;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = getDialogHeight();
    layoutParams.gravity = Gravity.BOTTOM;
    window.setAttributes(layoutParams);
  }

  public void show(FragmentManager manager) {
    show(manager, TAG);
    if (mOnDialogShowListener != null) {
      mOnDialogShowListener.onDialogShow();
    }
  }

  private ColorSelectedListener mOnColorSelectedListener;
  private DialogShowListener mOnDialogShowListener;
  private DialogInterface.OnDismissListener mOnDismissListener;

  public interface ColorSelectedListener {
    void onColorSelected(String color);
  }

  public interface DialogShowListener {
    void onDialogShow();
  }
}
