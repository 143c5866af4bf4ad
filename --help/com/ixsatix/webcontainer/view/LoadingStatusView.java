package com.ixsatix.webcontainer.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.webcontainer.R;

import app.image.ImageLoader;

/**
 * Frame that inflates view_loading_status, then inflates one ViewStub per state (empty, error, net
 * error, loading) the first time a setter for that state runs. The stub fields hold the inflated
 * views, not the ViewStub objects.
 */
public class LoadingStatusView extends FrameLayout {
    private ViewState viewState = ViewState.LOADING;
    private View emptyStub;
    private View errorStub;
    private View netErrorStub;
    private View loadingStub;
    private FrameAnimator frameAnimator;

    public LoadingStatusView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The base layout must be inflated here so that the ViewStubs exist before any setter
        // looks them up.
        inflateLayout();
    }

    /**
     * Each entry that is not a resource reference becomes -1. The TypedArray is recycled before
     * returning, and every call allocates a new array.
     */
    private int[] obtainResourceIds(int arrayResId) {
        final TypedArray typedArray = getResources().obtainTypedArray(arrayResId);
        final int length = typedArray.length();
        int[] resIds = new int[length];
        for (int i = 0; i < length; ++i) {
            resIds[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resIds;
    }

    /**
     * Returns null when the stub has no layout set, or when it is no longer found. A ViewStub
     * removes itself from the hierarchy once inflated, so a second call for the same id returns
     * null. Callers must therefore keep the first result.
     */
    private View inflateStub(int stubId) {
        final ViewStub stub = (ViewStub) findViewById(stubId);
        if (stub != null && stub.getLayoutResource() != Resources.ID_NULL) {
            return stub.inflate();
        }
        return null;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_status, this);
    }

    /**
     * 设置没内容状态的内容
     *
     * @param conent 内容
     */
    public void setEmptyContent(CharSequence conent) {
        // The cached view must be reused, because after the first inflate the stub is gone and
        // inflating again would yield null.
        if (this.emptyStub == null) {
            this.emptyStub = inflateStub(R.id.view_stub_empty);
        }
        // If the stub has no layout, the setter does nothing.
        if (this.emptyStub != null) {
            TextView view = (TextView) this.emptyStub.findViewById(R.id.tv_empty_content);
            if (view != null) {
                view.setText(conent);
            }
        }
    }

    /**
     * 设置没内容状态的内容
     *
     * @param resId 资源id
     */
    public void setEmptyContent(@StringRes int resId) {
        if (this.emptyStub == null) {
            this.emptyStub = inflateStub(R.id.view_stub_empty);
        }
        if (this.emptyStub != null) {
            TextView view = (TextView) this.emptyStub.findViewById(R.id.tv_empty_content);
            if (view != null) {
                view.setText(resId);
            }
        }
    }

    /**
     * 设置没内容状态的图片
     *
     * @param resId 资源id
     */
    public void setEmptyImage(@DrawableRes int resId) {
        if (this.emptyStub == null) {
            this.emptyStub = inflateStub(R.id.view_stub_empty);
        }
        if (this.emptyStub != null) {
            ImageView view = (ImageView) this.emptyStub.findViewById(R.id.iv_empty_view);
            if (view != null) {
                view.setImageResource(resId);
            }
        }
    }

    public void setEmptyText(String text) {
        if (this.emptyStub == null) {
            this.emptyStub = inflateStub(R.id.view_stub_empty);
        }
        if (this.emptyStub != null) {
            // tv_empty_text is a separate view from tv_empty_content.
            TextView view = (TextView) this.emptyStub.findViewById(R.id.tv_empty_text);
            if (view != null) {
                view.setText(text);
            }
        }
    }

    /**
     * 设置错误状态的内容
     *
     * @param content 内容
     */
    public void setErrorContent(CharSequence content) {
        if (this.errorStub == null) {
            this.errorStub = inflateStub(R.id.view_stub_error);
        }
        if (this.errorStub != null) {
            TextView view = (TextView) this.errorStub.findViewById(R.id.tv_error_content);
            if (view != null) {
                view.setText(content);
            }
        }
    }

    /**
     * 设置错误状态的内容
     *
     * @param resId 资源id
     */
    public void setErrorContent(@StringRes int resId) {
        if (this.errorStub == null) {
            this.errorStub = inflateStub(R.id.view_stub_error);
        }
        if (this.errorStub != null) {
            TextView view = (TextView) this.errorStub.findViewById(R.id.tv_error_content);
            if (view != null) {
                view.setText(resId);
            }
        }
    }

    /**
     * 设置错误状态的图片
     *
     * @param resId 资源id
     */
    public void setErrorImage(@DrawableRes int resId) {
        if (this.errorStub == null) {
            this.errorStub = inflateStub(R.id.view_stub_error);
        }
        if (this.errorStub != null) {
            ImageView view = (ImageView) this.errorStub.findViewById(R.id.iv_error_view);
            if (view != null) {
                view.setImageResource(resId);
            }
        }
    }

    public void setErrorText(String text) {
        if (this.errorStub == null) {
            this.errorStub = inflateStub(R.id.view_stub_error);
        }
        if (this.errorStub != null) {
            TextView view = (TextView) this.errorStub.findViewById(R.id.tv_error_text);
            if (view != null) {
                view.setText(text);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no refresh listener is attached
                    }
                });
            }
        }
    }

    /**
     * 设置加载中帧动画
     *
     * @param arrayResId 实现帧动画的资源
     */
    public void setLoadingFrameImage(@ArrayRes int arrayResId) {
        if (this.loadingStub == null) {
            this.loadingStub = inflateStub(R.id.view_stub_loading);
        }

        if (this.loadingStub != null) {
            IxsatixImageView view = (IxsatixImageView) this.loadingStub.findViewById(R.id.iv_loading_view);
            if (view != null) {
                // With 25 ms per frame, an array of 20 frames loops every 500 ms. The animator
                // starts as soon as it is constructed.
                frameAnimator = new FrameAnimator(view, obtainResourceIds(arrayResId), 25, true);
            }
        }
    }

    /**
     * 设置加载中的图片
     *
     * @param resId 资源id
     */
    public void setLoadingImage(@DrawableRes int resId) {

        if (this.loadingStub == null) {
            this.loadingStub = inflateStub(R.id.view_stub_loading);
        }

        IxsatixImageView view = (IxsatixImageView) this.loadingStub.findViewById(R.id.iv_loading_view);
        if (view != null) {
            // The cast requires the parent of iv_loading_view to be a FrameLayout, or a
            // ClassCastException is thrown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Fixes the image at 80 dp square, converted to pixels for the current display.
            layoutParams.height = DisplayUtils.dp2px(view.getContext(), 80f);
            layoutParams.width = DisplayUtils.dp2px(view.getContext(), 80f);
            view.setLayoutParams(layoutParams);
            ImageLoader.getInstance().display(resId, view);
        }
    }

    /**
     * 设置无网络状态的内容
     *
     * @param content 内容
     */
    public void setNetErrorContent(CharSequence content) {
        if (this.netErrorStub == null) {
            this.netErrorStub = inflateStub(R.id.view_stub_net_error);
        }
        if (this.netErrorStub != null) {
            // The net-error layout uses the same view ids as the error layout. The lookups stay
            // correct only because they are scoped to netErrorStub rather than to this view.
            TextView view = (TextView) this.netErrorStub.findViewById(R.id.tv_error_content);
            if (view != null) {
                view.setText(content);
            }
        }
    }

    /**
     * 设置无网络状态的内容
     *
     * @param resId 资源id
     */
    public void setNetErrorContent(@StringRes int resId) {
        if (this.netErrorStub == null) {
            this.netErrorStub = inflateStub(R.id.view_stub_net_error);
        }
        if (this.netErrorStub != null) {
            TextView view = (TextView) this.netErrorStub.findViewById(R.id.tv_error_content);
            if (view != null) {
                view.setText(resId);
            }
        }
    }

    /**
     * 设置无网络状态的图片
     *
     * @param resId 资源id
     */
    public void setNetErrorImage(@DrawableRes int resId) {
        if (this.netErrorStub == null) {
            this.netErrorStub = inflateStub(R.id.view_stub_net_error);
        }
        if (this.netErrorStub != null) {
            ImageView view = (ImageView) this.netErrorStub.findViewById(R.id.iv_error_view);
            if (view != null) {
                view.setImageResource(resId);
            }
        }
    }

    public void setNetErrorText(String text) {
        if (this.netErrorStub == null) {
            this.netErrorStub = inflateStub(R.id.view_stub_net_error);
        }
        if (this.netErrorStub != null) {
            TextView view = (TextView) this.netErrorStub.findViewById(R.id.tv_error_text);
            if (view != null) {
                view.setText(text);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no refresh listener is attached
                    }
                });
            }
        }
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
    }


    /**
     * viewState starts at LOADING.
     */
    public enum ViewState {
        LOADING,
        ERROR,
        NETERROR,
        CONTENT,
        EMPTY,
    }

    public interface OnRefreshClickListener {
    }
}
