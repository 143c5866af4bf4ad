package titlebar;

import android.view.View;
import android.widget.ImageView;

import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;

/**
 * Implemented by the title bar layout root that LceeLayoutHelper.getTitleBar casts to.
 */
public interface TitleBar {
    /**
     * 设置顶部导航栏高度
     *
     * @param height 高度
     */
    void setTitleBarHeight(int height);

    /**
     * Shows or hides the whole bar.
     */
    void setTitleBarVisible(boolean visible);

    /**
     * 设置左边按钮点击事件
     *
     * @param listener 监听器
     */
    void setLeftIconOnClickListener(View.OnClickListener listener);

    /**
     * 设置左边副按钮点击事件
     *
     * @param listener 监听器
     */
    void setLeftSubIconOnClickListener(View.OnClickListener listener);

    /**
     * 设置右边文字按钮点击事件
     *
     * @param listener 监听器
     */
    void setCustomRightTextViewListener(View.OnClickListener listener);

    /**
     * 设置右边图标按钮点击事件
     *
     * @param listener 监听器
     */
    void setCustomRightIconViewListener(View.OnClickListener listener);

    /**
     * Installs the default left icon with the given click listener.
     */
    void setDefaultLeftIcon(View.OnClickListener onClickListener);

    /**
     * Sets the title in the middle of the bar.
     */
    void setTitleText(String title);

    void setTitleTextSize(float size);

    /**
     * Shows the right text button with the given text.
     */
    void setRightText(String text);

    void setRightTextSize(float size);

    /**
     * The right text button.
     */
    StateRadiusButton getCustomRightTextView();

    /**
     * The right icon button.
     */
    ImageView getCustomRightIconView();

    /**
     * Shows the right icon button with the given image.
     */
    void setRightIcon(int resId);

    void setDividerVisible(boolean visible);
}
