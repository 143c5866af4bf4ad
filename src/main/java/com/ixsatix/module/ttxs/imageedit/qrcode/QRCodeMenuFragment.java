/*
 * A menu fragment that lists QR code materials by category and puts a picked one on the canvas.
 * setupViews finds the resource pager, the category row and the confirm button, and links the row
 * to the pager. setupData, which uses those views, must run after it: it fills the category list
 * and gives the pager an adapter whose listener passes each loaded QR code element to the
 * presenter. The presenter answers through onResourcePrepareCompleted. That method either opens
 * the QR code editor, or adds and selects the element and collapses the panel.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeEditActivity;
import com.ixsatix.module.ttxs.imageedit.qrcode.property.QRCodePropertyMenuContract;
import com.ixsatix.module.ttxs.imageedit.qrcode.property.QRCodePropertyMenuPresenter;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel;
import com.ixsatix.painter.editor.renderer.QRCodeGenerator;

import java.util.ArrayList;
import java.util.List;

import app.common.toast.ToastUtils;

/**
 * QR code material menu: a picked code is loaded and rendered by the presenter, then put on the
 * canvas; a code without a message opens the QR code editor first (its result, request 555, comes
 * back to the editor screen).
 */
public class QRCodeMenuFragment
        extends MenuBaseFragment<QRCodePropertyMenuContract.View, QRCodePropertyMenuPresenter>
        implements QRCodePropertyMenuContract.View {

    /**
     * One list instance is shared by the category row and the pager adapter, so setupData clears
     * and refills it rather than replacing it.
     */
    private final List<ImageMarkCategoryBean> mCategoryList = new ArrayList<>();
    private ImageMarkCategoryView mRvCategory;
    private ImageMarkResourceViewPager mVpResource;

    public static QRCodeMenuFragment newInstance() {
        return new QRCodeMenuFragment();
    }

    @Override
    protected QRCodePropertyMenuPresenter createPresenter() {
        return new QRCodePropertyMenuPresenter();
    }

    /**
     * The bottom bar is as tall as the category bar dimension plus ImageMarkResourceAdapter's
     * default scroll width.
     */
    @Override
    public int calculateBottomBarHeight() {
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height)
                + ImageMarkResourceAdapter.getDefaultScrollWidth();
    }

    @Nullable
    @Override
    public QRCodeGroupElementModel getQRCodeElementModel() {
        // Null when nothing is being edited or the edited element is not a QR code group.
        BaseElement element = getCurrentEditElement();
        return element instanceof QRCodeGroupElementModel ? (QRCodeGroupElementModel) element : null;
    }

    @Override
    public void showToast(@StringRes int resId) {
        ToastUtils.show(resId);
    }

    @AnyThread
    @Override
    public void onResourcePrepareCompleted(@NonNull ImageMarkResourceBean resource, @NonNull QRCodeGroupElementModel model) {
        // This may be called off the UI thread, so the work is posted to it. If the activity is
        // gone or finishing by then, or there is no activity callback, the result is dropped.
        runOnUiThread(() -> {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing() || mActivityCallback == null) {
                return;
            }
            // The model's meta info is parsed into a QRCodeInfo only to read its message.
            QRCodeGenerator.QRCodeInfo info = new QRCodeGenerator.QRCodeInfo(model.getMetaInfo());
            // A code with no message can't be drawn yet: the editor opens with the resource.
            if (info.message == null || info.message.isEmpty()) {
                // On this path the element is not added to the canvas, and the panel stays open.
                QRCodeEditActivity.startEdit(activity, model, resource, false, 555);
                return;
            }
            // Only a code with a message is recorded as last used and marked in the pager before
            // it is added, selected and the panel collapsed.
            setLastUsedResource(resource);
            mVpResource.selectResourceItem(resource);
            getCurrentEditor().addElement(model);
            getCurrentEditor().selectElement(model);
            collapsePanelLayout();
        });
    }

    @Override
    protected void setupData() {
        super.setupData();
        mCategoryList.clear();
        mCategoryList.addAll(ImageMarkDataManager.getInstance().getQRCodeCategoryData());
        mRvCategory.setData(mCategoryList);
        ImageMarkPagerAdapter adapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(), mVpResource, mCategoryList,
                new ImageMarkResourceActions.ResourceActionListener() {
                    @Override
                    public String getFunctionType() {
                        // Marks the resources this pager loads as QR code materials.
                        return QRCodeGroupElementModel.CATEGORY;
                    }

                    @AnyThread
                    @Override
                    public void onElementLoaded(@NonNull ImageMarkResourceBean resource, @Nullable BaseElement element) {
                        // Any other element, or none, cannot be applied. Since this callback may
                        // run on any thread, the toast is posted to the UI thread.
                        if (element instanceof QRCodeGroupElementModel) {
                            getPresenter().applyQRCodeElement(resource, (QRCodeGroupElementModel) element);
                        } else {
                            runOnUiThread(() -> ToastUtils.show(R.string.mark_resource_app_not_support));
                        }
                    }
                });
        // The pager gets the activity callback along with the adapter.
        mVpResource.setPagerAdapter(adapter, mActivityCallback);
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);
        mVpResource = rootView.findViewById(R.id.vp_photo_edit_resource_item);
        // Each view is wired only if the layout has it; a missing one stays null.
        if (mVpResource != null) {
            mVpResource.setFragment(this);
        }
        ImageView confirmView = rootView.findViewById(R.id.iv_mark_resource_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(v -> finish());
        }
        mRvCategory = rootView.findViewById(R.id.rv_mark_resource_category);
        if (mRvCategory != null) {
            // The pager is looked up above so the row can be linked to it; if the layout has no
            // pager, the row is given null.
            mRvCategory.setViewPager(mVpResource);
        }
    }
}
