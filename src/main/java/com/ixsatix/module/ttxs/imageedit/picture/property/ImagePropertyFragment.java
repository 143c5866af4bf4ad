/*
 * Property panel for an image box element. onPreLoad obtains an ImagePropertyViewModel, which the
 * analytic delegate and the tab bar delegate share. initDelegate sets this fragment as the view
 * model's editor, sets its ready flag from the mark flag, and registers the tab bar delegate. On
 * entry, the mark tabs are updated for the current image box; matting events from the event bus
 * are passed on to the tab bar delegate.
 */
package com.ixsatix.module.ttxs.imageedit.picture.property;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.picture.property.delegate.ImagePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.picture.property.delegate.ImagePropertyTabBarUIDelegate;
import com.ixsatix.module.ttxs.imageedit.picture.property.vm.ImagePropertyViewModel;
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImagePropertyBinding;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mvp.MvpView;
import event.MattingEvent;

public class ImagePropertyFragment extends PropertyBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>> implements ImagePropertyContract$View,
        PhotoEditorBasicViewModel.EditorHost {

    private FragmentImagePropertyBinding binding;
    private ImagePropertyViewModel mImagePropertyViewModel;
    private ImagePropertyTabBarUIDelegate mImagePropertyTabBarUIDelegate;

    public static ImagePropertyFragment newInstance() {
        return new ImagePropertyFragment();
    }

    @Override
    public void attachDelegateView() {
        // The binding is built from the root view before super.attachDelegateView runs, so
        // binding, and with it getPropertyView, is usable by then.
        binding = FragmentImagePropertyBinding.bind(getRootView());
        super.attachDelegateView();
    }

    @Override
    protected BasePropertyAnalyticVMDelegate createPropertyAnalyticDelegate() {
        // The view model field is passed as is, so onPreLoad must already have set it or the
        // delegate receives null.
        return new ImagePropertyAnalyticVMDelegate(this,
                new BasePropertyAnalyticVMDelegate.PropertyContext() {
                    @Override
                    public BaseElement getElement() {
                        return getCurrentEditElement();
                    }

                    @Override
                    public boolean isMark() {
                        // True only when an activity callback exists and its host page type equals
                        // the mark type string, ignoring case; with no callback the result is
                        // false.
                        return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
                    }
                },
                mImagePropertyViewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_property;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.fr_photo_template_image_property_root_view;
    }

    public PropertyTabView<MarkTabItem> getPropertyView() {
        return binding.bottomBar;
    }

    @Override
    public ImagePropertyAnalyticVMDelegate getPropertyAnalyticDelegate() {
        // The cast holds as long as the base returns the delegate built by
        // createPropertyAnalyticDelegate, which here is always this subtype.
        return (ImagePropertyAnalyticVMDelegate) super.getPropertyAnalyticDelegate();
    }

    @Override
    public void initDelegate(@NonNull DelegateManager delegateManager) {
        super.initDelegate(delegateManager);
        mImagePropertyViewModel.setEditor(this);
        // Read after super.initDelegate and passed to setReady, so readiness follows the mark
        // flag: true on a mark page, false otherwise.
        boolean isMark = getPropertyAnalyticDelegate().getViewModel().isMark();
        mImagePropertyViewModel.setReady(isMark);
        mImagePropertyTabBarUIDelegate = new ImagePropertyTabBarUIDelegate(this, mImagePropertyViewModel);
        delegateManager.addDelegate(mImagePropertyTabBarUIDelegate);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        BaseElement element = getCurrentEditElement();
        // Null, or an element of any other type, leaves the tabs untouched.
        if (element instanceof ImageBoxElementModel) {
            refreshButtonVisibility((ImageBoxElementModel) element);
        }
    }

    public void refreshButtonVisibility(@NonNull ImageBoxElementModel imageBox) {
        // Calls made before the fragment reports itself created are dropped.
        if (!isCreated()) {
            return;
        }
        mImagePropertyTabBarUIDelegate.updateMarkTabs(imageBox);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MattingEvent event) {
        // Events that arrive before initDelegate has built the tab bar delegate are dropped.
        if (mImagePropertyTabBarUIDelegate != null) {
            mImagePropertyTabBarUIDelegate.onMattingEvent(event);
        }
    }

    @Override
    public void onPreLoad() {
        super.onPreLoad();
        // The view model is scoped to this fragment, so the same instance survives configuration
        // changes for as long as the fragment does.
        mImagePropertyViewModel = new ViewModelProvider(this).get(ImagePropertyViewModel.class);
    }
}
