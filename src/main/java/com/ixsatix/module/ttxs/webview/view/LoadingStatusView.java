/*
 * Overlays a host screen with one of four placeholder panels (loading, error, network error or
 * empty), or hides itself once content is ready. Each panel sits in a ViewStub inside the layout
 * the constructor inflates. A panel is inflated the first time it is shown or configured, and the
 * resulting view is cached in a field for later calls. setViewState is the main entry point: it
 * shows the panel for the chosen state, hides the others and routes extra arguments to the text
 * and image setters by their runtime type. Clicks on the empty panel and on the error texts reach
 * a single refresh listener, which is read at click time.
 */
package com.ixsatix.module.ttxs.webview.view;

import android.content.Context;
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
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.webview.R;

import app.image.ImageLoader;
import com.ixsatix.webcontainer.view.FrameAnimator;

public class LoadingStatusView extends FrameLayout {
    /**
     * Panel views stay null until their stub is inflated, and a stub with no layout resource
     * leaves them null, so the methods below check for null before using them.
     */
    private View netErrorView;
    private View erroView;
    private View loadingView;
    private View emptyView;
    /**
     * Records the last state passed to setViewState; the initial LOADING value does not by itself
     * show any panel, because no stub is inflated at construction.
     */
    private ViewState state = ViewState.LOADING;
    /**
     * Set only by setLoadingFrameImage; while null, the loading panel shows with no frame
     * animation.
     */
    private FrameAnimator mAnimationDrawable;

    /**
     * Read when a click happens rather than captured, so replacing it also changes what click
     * handlers that are already attached call.
     */
    private OnRefreshClickListener refreshListener;

    /**
     * CONTENT hides the whole view; each other value selects the panel of the same name in
     * setViewState.
     */
    public enum ViewState {
        LOADING, ERROR, NETERROR, CONTENT, EMPTY
    }

    public LoadingStatusView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the stub layout is in place before any panel method
     * runs.
     */
    public LoadingStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Turns an array resource of drawable references into plain ids in the same order, e.g. an
     * array of three frames yields three ids; an entry that is not a resource reference becomes
     * -1. The TypedArray is recycled before returning and must not be touched afterwards.
     */
    private int [] loadResourceIds(@ArrayRes int arrayResId) {
        TypedArray typedArray = getResources().obtainTypedArray(arrayResId);
        int length = typedArray.length();
        int ids[] = new int[length];
        for (int i = 0; i < length; i++) {
            ids[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return ids;
    }

    /**
     * Returns null when the stub is not found or has layout resource 0. An inflated ViewStub
     * removes itself from the hierarchy, so a second call for the same id finds nothing and
     * returns null; callers must keep the first result.
     */
    private View inflateStub(@IdRes int stubId) {
        ViewStub viewStub = findViewById(stubId);
        if(viewStub != null && viewStub.getLayoutResource() != 0) {
            return viewStub.inflate();
        }else{
            return null;
        }
    }

    /**
     * Adds the stub layout as children of this FrameLayout, which is why the stubs can be looked
     * up by id on this view.
     */
    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_status, this);
    }

    /***
     * 根据错误类型调整联网失败UI
     * @param isShow
     */
    private void updateNetErrorState(boolean isShow,Object... resIds) {
        // The panel is inflated only when it is about to be shown, so hiding a state that was
        // never shown creates nothing.
        if (isShow && netErrorView == null) {
            netErrorView = inflateStub(R.id.view_stub_net_error);
        }
        if (netErrorView != null) {
            if (resIds != null) {
                for (Object resId : resIds) {
                    if (resId instanceof Integer) {
                        int integer = (int) resId;
                        // Integer arguments are sorted by resource type name: a string id sets the
                        // content text and any other type is taken as an image, e.g. a string id
                        // fills tv_error_content and a drawable id fills iv_error_view. An Integer
                        // that is not a valid resource id makes getResourceTypeName throw.
                        if ("string".equals(getContext().getResources().getResourceTypeName(integer))) {
                            setNetErrorContent(integer);
                        }else{
                            setNetErrorImage(integer);
                        }
                    } else if (resId instanceof CharSequence) {
                        setNetErrorContent((CharSequence) resId);
                    } else if (resId instanceof CharSequence) {
                        setNetErrorContent((CharSequence) resId);
                    }
                }
            }
            // Arguments are applied before the visibility check, so an already inflated panel gets
            // its text and image updated even while it is being hidden.
            netErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /***
     * 根据错误类型调整失败UI
     * @param isShow
     */
    private void updateErrorState(boolean isShow,Object... resIds) {
        // Same pattern as the network panel, but on the error stub and its own views.
        if (isShow && erroView == null) {
            erroView = inflateStub(R.id.view_stub_error);
        }
        if (erroView != null) {
            if (resIds != null) {
                for (Object resId : resIds) {
                    if (resId instanceof Integer) {
                        int integer = (int) resId;
                        if ("string".equals(getContext().getResources().getResourceTypeName(integer))) {
                            setErrorContent(integer);
                        } else {
                            setErrorImage(integer);
                        }
                    } else if (resId instanceof CharSequence) {
                        setErrorContent((CharSequence) resId);
                    } else if (resId instanceof CharSequence) {
                        setErrorContent((CharSequence) resId);
                    }
                }
            }
            erroView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        }
    }


    /**
     * The loading panel takes no content arguments; only its visibility changes, and the optional
     * animation is started or stopped with it, so it runs only while the panel is visible.
     */
    private void updateLoadingState(boolean isShow,Object... resIds) {
        if (isShow && loadingView == null) {
            loadingView = inflateStub(R.id.view_stub_loading);
        }
        if (loadingView != null) {
            loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The frame animation only exists after setLoadingFrameImage
            if(mAnimationDrawable != null){
                if(isShow){
                    mAnimationDrawable.start();
                }else{
                    mAnimationDrawable.stop();
                }
            }
        }
    }

    /**
     * Integer arguments split by resource type into content text or image; CharSequence arguments
     * become the content text.
     */
    private void updateEmptyState(boolean isShow,Object... resIds) {
        if (isShow && emptyView == null) {
            emptyView = inflateStub(R.id.view_stub_empty);
        }
        if (emptyView != null) {
            if (resIds != null) {
                for (Object resId : resIds) {
                    if (resId instanceof Integer) {
                        int id = (int) resId;
                        if ("string".equals(getContext().getResources().getResourceTypeName(id))) {
                            setEmptyContent(id);
                        }else{
                            setEmptyImage(id);
                        }
                    } else if (resId instanceof CharSequence) {
                        setEmptyContent((CharSequence) resId);
                    }
                }
            }
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The whole empty panel acts as a retry target, and this listener is installed again
            // on every call once the panel exists, whether it is shown or hidden.
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(refreshListener != null){
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /***
     * 显示错误类型
     * @param state
     */
    public void setViewState(ViewState state, @NonNull Object... resIds) {
     // CONTENT hides this whole view and leaves the panels untouched; any other state makes the
     // view visible and then updates every panel.
     if(state != ViewState.CONTENT){
         setVisibility(View.VISIBLE);
         updateLoadingState((ViewState.LOADING == state));
         // The same resIds go to the error, empty and network panels. For example,
         // setViewState(ERROR, someStringId) also writes that text into an empty panel that was
         // inflated earlier, while that panel is being hidden.
         updateErrorState((ViewState.ERROR == state),resIds);
         updateEmptyState((ViewState.EMPTY == state),resIds);
         updateNetErrorState((ViewState.NETERROR == state),resIds);
     }else{
         setVisibility(View.GONE);
     }
        // Stored after the panels change, including for CONTENT.
        this.state = state;
    }

    /***
     * 空布局 文字
     * @param content
     */
    public void setEmptyContent(CharSequence content) {
        // The public setters inflate their panel on demand even if it is not shown, so content can
        // be prepared before setViewState; the panel's visibility changes only through
        // setViewState.
        if(emptyView == null){
            emptyView = inflateStub(R.id.view_stub_empty);
        }
        if (emptyView == null) return;
        TextView errorTip = emptyView.findViewById(R.id.tv_empty_content);
        if (errorTip != null) {
            errorTip.setText(content);
        }
    }

    /**
     * 空布局 图片
     * @param imgRes
     */
    public void setEmptyImage(@DrawableRes int imgRes){
        if(emptyView == null){
            emptyView = inflateStub(R.id.view_stub_empty);
        }
        if (emptyView == null) return;
        ImageView imgViewError = emptyView.findViewById(R.id.iv_empty_view);
        if (imgViewError != null) {
            imgViewError.setImageResource(imgRes);
        }
    }

    /**
     * 空类型 文字
     * @param content
     */
    public void setEmptyText(String content){
        // Writes the separate tv_empty_text view, not the content text set by setEmptyContent.
        if(emptyView == null){
            emptyView = inflateStub(R.id.view_stub_empty);
        }
        if (emptyView == null) return;
        TextView errorText = emptyView.findViewById(R.id.tv_empty_text);
        if (errorText != null) {
            errorText.setText(content);
        }
    }

    /***
     * 错误布局 文字
     * @param content
     */
    public void setErrorContent(CharSequence content) {
        if(erroView == null){
            erroView = inflateStub(R.id.view_stub_error);
        }
        if (erroView == null) return;
        TextView errorTip = erroView.findViewById(R.id.tv_error_content);
        if (errorTip != null) {
            errorTip.setText(content);
        }
    }

    /**
     * 图片错误类型
     * @param imgRes
     */
    public void setErrorImage(@DrawableRes int imgRes){
        if(erroView == null){
            erroView = inflateStub(R.id.view_stub_error);
        }
        if (erroView == null) return;
        ImageView imgViewError = erroView.findViewById(R.id.iv_error_view);
        if (imgViewError != null) {
            imgViewError.setImageResource(imgRes);
        }
    }

    /**
     * 文字错误类型
     * @param content
     */
    public void setErrorText(String content){
        // The error text doubles as a retry control: clicking it calls the refresh listener. This
        // is the only place a click listener is attached to the error panel.
        if(erroView == null){
            erroView = inflateStub(R.id.view_stub_error);
        }
        if (erroView != null) {
            TextView errorText = erroView.findViewById(R.id.tv_error_text);
            if (errorText != null) {
                errorText.setText(content);
                errorText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(refreshListener != null){
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
        }
    }



    /***
     * 加载的动画
     * @param resId 资源
     */
    public void setLoadingFrameImage(@ArrayRes int resId) {
        // Builds the frame sequence from an array of drawable ids. The stored object is what
        // updateLoadingState stops when loading is hidden and starts again when it is shown.
        if(loadingView == null){
            loadingView = inflateStub(R.id.view_stub_loading);
        }
        if (loadingView != null) {
            IxsatixImageView ivLoader = loadingView.findViewById(R.id.iv_loading_view);
            if(ivLoader != null){
                // The animator is stored but not started here; it starts with the next
                // setViewState(LOADING) and stops when loading is hidden. If the image view is
                // missing, no animator is stored.
                mAnimationDrawable = new FrameAnimator(ivLoader,loadResourceIds(resId),25,true);
            }
        }
    }

    /**
     * 显示加载图
     * @param ImgRes
     */
    public void setLoadingImage(@DrawableRes int ImgRes){
        if(loadingView == null){
            loadingView = inflateStub(R.id.view_stub_loading);
        }
        IxsatixImageView ivLoader = loadingView.findViewById(R.id.iv_loading_view);
        if(ivLoader != null){
            // Sets the image view to an 80dp square, converted to pixels by DensityUtil.dp2px,
            // before the drawable is loaded.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivLoader.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(ivLoader.getContext(), 80);
            layoutParams.width = DensityUtil.dp2px(ivLoader.getContext(), 80);
            ivLoader.setLayoutParams(layoutParams);
            // Unlike the other image setters, the drawable id goes through the shared ImageLoader
            // rather than setImageResource.
            ImageLoader.getInstance().display(ImgRes,ivLoader);
        }
    }


    /**
     * 网络状态类型
     * @param content
     */
    public void setNetErrorContent(CharSequence content) {    if(netErrorView == null){
        // The network panel uses the same view ids as the error panel, but looks them up inside
        // its own inflated view, so the two panels never overwrite each other.
        netErrorView = inflateStub(R.id.view_stub_net_error);
    }
        if (netErrorView == null) return;
        TextView errorTip = netErrorView.findViewById(R.id.tv_error_content);
        if (errorTip != null) {
            errorTip.setText(content);
        }
    }

    /**
     * 网络图片错误类型
     * @param imgRes
     */
    public void setNetErrorImage(@DrawableRes int imgRes){
        if(netErrorView == null){
            netErrorView = inflateStub(R.id.view_stub_net_error);
        }
        if (netErrorView == null) return;
        ImageView imgViewError = netErrorView.findViewById(R.id.iv_error_view);
        if (imgViewError != null) {
            imgViewError.setImageResource(imgRes);
        }
    }

    /**
     * 网络文字错误类型
     * @param content
     */
    public void setNetErrorText(String content){
        if(netErrorView == null){
            netErrorView = inflateStub(R.id.view_stub_net_error);
        }
        if (netErrorView == null) return;
        // Same retry behaviour as setErrorText, but on the network panel's text view.
        TextView errorText = netErrorView.findViewById(R.id.tv_error_text);
        if (errorText != null) {
            errorText.setText(content);
            errorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(refreshListener != null){
                        refreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /***
     * 设置刷新按钮的回调监听
     * @param listener 回调监听
     */
    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        // Null is allowed; retry clicks then do nothing.
        this.refreshListener = listener;
    }

    /**
     * String resource overloads; the update methods call these for Integer arguments whose
     * resource type is string.
     */
    public void setErrorContent(@StringRes int stringRes) {
        if(erroView == null){
            erroView = inflateStub(R.id.view_stub_error);
        }
        if (erroView == null) {
            return;
        }
        TextView errorTip = erroView.findViewById(R.id.tv_error_content);
        if (errorTip != null) {
            errorTip.setText(stringRes);
        }
    }

    public void setEmptyContent(@StringRes int stringRes) {
        if(emptyView == null){
            emptyView = inflateStub(R.id.view_stub_empty);
        }
        if (emptyView == null) {
            return;
        }
        TextView errorTip = emptyView.findViewById(R.id.tv_empty_content);
        if (errorTip != null) {
            errorTip.setText(stringRes);
        }
    }

    public void setNetErrorContent(@StringRes int stringRes) {
        if(netErrorView == null){
            netErrorView = inflateStub(R.id.view_stub_net_error);
        }
        if (netErrorView == null) {
            return;
        }
        TextView errorTip = netErrorView.findViewById(R.id.tv_error_content);
        if (errorTip != null) {
            errorTip.setText(stringRes);
        }
    }

    public interface OnRefreshClickListener {
        void onRefresh();
    }
}
