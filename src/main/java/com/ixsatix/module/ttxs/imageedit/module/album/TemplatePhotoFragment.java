/*
 * Edits one image box element of a template and lets the user swap its photo or color. On enter it
 * puts the editor into crop mode for background, mask or QR code boxes, shows the color picker
 * through TemplatePhotoPickerUIDelegate, and keeps a clone of the element as a baseline. On
 * finish, the current element is compared with that baseline to decide whether the editor flushes
 * history. Camera photos return through onActivityResult, pass through the VideoSelector
 * singleton, and then go to the delegate. The delegate's hasPendingUpdate flag links the pad
 * camera dialog, the matting start and the MattingEvent subscriber. All view work goes to
 * mViewController, which onCreate picks by orientation, so it must exist before getLayoutId,
 * setupViews or the picker callbacks run.
 */
package com.ixsatix.module.ttxs.imageedit.module.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import com.ixsatix.foundations.framework.permissions.PermissionHelper;
import com.ixsatix.foundations.sdk.core.SystemUtils;
import com.ixsatix.foundations.sdk.core.BrandUtils;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.module.common.constants.AppConstants;
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttx.photomatting.PhotoMatting;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.dialog.PadTemplatePhotoCameraDialog;
import com.ixsatix.module.xsbcamera.XSBCameraActivity;
import com.ixsatix.module.xsbcamera.XSBCameraPadActivity;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.MattingEvent;
import app.picker.selection.VideoSelector;
import mvp.MvpView;

public class TemplatePhotoFragment extends ImageMarkBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>> implements View.OnClickListener, TemplatePhotoViewModel.EditorHost {
    private static final String BUNDLE_KEY_COLOR = "template_COLOR";
    private static final String BUNDLE_KEY_FILTER_VIDEO = "filter_video";
    /**
     * Both permissions are always checked and requested together, so one missing permission blocks
     * the camera in every path here.
     */
    private static final String[] TEMPLATE_CAMERA_AND_AUDIO_PERM = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Both camera launches share this code, and onActivityResult uses it to tell a camera result
     * apart and to consume the matting flag.
     */
    public static final int TEMPLATE_REQUEST_CAMERA_CODE = 110;
    private static final String TWO_FINGERS_ZOOM_GUIDE_SP_KEY = "TWO_FINGERS_ZOOM_GUIDE_SP_KEY";
    /**
     * Read once in onCreate; a rotation while the fragment lives does not switch controllers here.
     */
    private boolean isLandscapeOrientation;
    public boolean isSelectColorTab;
    @Nullable
    private CancelListener mCancelListener;
    /**
     * Baseline clone taken in enterImageBoxCropMode. When null, no image box was entered:
     * needSaveHistory falls back to super, and a camera photo is picked or reported instead of
     * replacing the current media.
     */
    @Nullable
    private ImageBoxElementModel mEnterImageBoxElement;
    @Nullable
    private RouterCallback mRouterCallback;
    @Nullable
    private TemplatePhotoPickerUIDelegate mTemplatePhotoPickerUIDelegate;
    @Nullable
    private TemplatePhotoViewModel mTemplatePhotoViewModel;
    public boolean mFilterVideo;
    /**
     * Defaults kept only for the getters and setters below; nothing in this fragment reads them
     * otherwise.
     */
    private long mVideoMinDuration = 300L;
    private long mVideoMaxDuration = 60000L;
    /**
     * Assigned in onCreate; every method that uses it assumes onCreate has already run.
     */
    private AnimationCapability mViewController;

    /**
     * Called from onEnter. With no current image box the selection is cleared and nothing else
     * happens. Otherwise crop mode may start, the color picker opens and the baseline is captured,
     * all only while the delegate exists.
     */
    private void enterImageBoxCropMode() {
        PainterEditor editor = getCurrentEditor();
        ImageBoxElementModel element = this.getCurrentImageBoxElementModel();
        if (element != null) {
            // Crop mode is entered only for background, mask or QR code boxes (see isCropMode);
            // other boxes still get the color picker.
            if (this.isCropMode()) {
                editor.enterCropMode(element, true);
            }

            if (this.mTemplatePhotoPickerUIDelegate == null) {
                return;
            }
            this.mTemplatePhotoPickerUIDelegate.showColorPicker(element, editor);
            // The clone is the reference needSaveHistory and onFinish compare the edited element
            // against.
            this.mEnterImageBoxElement = element.clone();
            // The picker opens expanded only for a background box.
            this.mTemplatePhotoPickerUIDelegate.isPickerExpanded = element.isBackgroundType();
        } else {
            editor.selectElement(null);
        }
    }

    @Nullable
    private ImageBoxElementModel getCurrentImageBoxElementModel() {
        return this.getCurrentEditor().getCurrentImageBoxElement();
    }

    private boolean isCropMode() {
        ImageBoxElementModel element = this.getCurrentImageBoxElementModel();
        if (element == null) {
            return false;
        } else {
            return element.isBackgroundType() || element.isMaskType() || element.isQRCode();
        }
    }

    /**
     * The enter animation is disabled unless the color tab is requested. The literal keys match
     * BUNDLE_KEY_COLOR and BUNDLE_KEY_FILTER_VIDEO, which initArguments reads back.
     */
    public static TemplatePhotoFragment newInstance(boolean isSelectColor, boolean filterVideo) {
        Bundle bundle = new Bundle();
        TemplatePhotoFragment fragment = new TemplatePhotoFragment();
        fragment.setDisableEnterAnim(!isSelectColor);
        bundle.putBoolean("template_COLOR", isSelectColor);
        bundle.putBoolean("filter_video", filterVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pad devices get the pad camera activity. Video is offered only when mFilterVideo is false,
     * so filterVideo=true gives a photo-only camera.
     */
    private void startCameraActivity(@NonNull Activity activity) {
        Intent intent;
        if (BrandUtils.isPad(activity)) {
            intent = new Intent(activity, XSBCameraPadActivity.class);
        } else {
            intent = new Intent(activity, XSBCameraActivity.class);
        }

        intent.putExtra("EXTRA_IS_NEED_VIDEO", !mFilterVideo);
        activity.startActivityForResult(intent, TEMPLATE_REQUEST_CAMERA_CODE);
    }

    @Override
    public int calculateBottomBarHeight() {
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_template_change_color_menu_height);
    }

    public void clearSelection() {
        if (this.mTemplatePhotoPickerUIDelegate != null) {
            this.mTemplatePhotoPickerUIDelegate.clearSelection();
        }

    }

    @Override
    public void getAbstractPickerControlListener(@NonNull ImagePickerPanelView.AlbumOperateListener listener) {
        // Hands the album listener to the orientation-specific controller, which must already have
        // been created in onCreate.
        this.mViewController.setupPickerControl(this, listener);
    }

    @Nullable
    public CancelListener getCancelCallback() {
        return this.mCancelListener;
    }

    @Override
    @Nullable
    public ImageBoxElementModel getEnterImageBoxElement() {
        return this.mEnterImageBoxElement;
    }

    @Override
    protected int getLayoutId() {
        return this.mViewController.getLayoutId();
    }

    @Override
    protected int getPanelViewId() {
        return R.id.fr_photo_template_select_photo_root_view;
    }

    @Nullable
    public RouterCallback getRouterCallback() {
        return this.mRouterCallback;
    }

    public long getVideoMaxDuration() {
        return this.mVideoMaxDuration;
    }

    public long getVideoMinDuration() {
        return this.mVideoMinDuration;
    }

    /**
     * Shows the property menu only when the editor's selected element is an image box. Nothing
     * happens without an editor manager or with any other selection.
     */
    public void handleShowPropertyMenuFragment() {
        if (this.getEditorManager() == null) {
            return;
        }

        BaseElement mBaseElement = this.getCurrentEditor().getSelectedElement();
        if (mBaseElement instanceof ImageBoxElementModel) {
            this.getEditorManager().showPropertyMenu();
        }

    }

    @Override
    public void initArguments() {
        super.initArguments();
        // Without arguments both flags stay false, the same as a fragment made with
        // newInstance(false, false).
        if (this.getArguments() != null) {
            this.isSelectColorTab = this.getArguments().getBoolean("template_COLOR", false);
            this.mFilterVideo = this.getArguments().getBoolean("filter_video", false);
        }

    }

    @Override
    public void initDelegate(@NonNull DelegateManager manager) {
        super.initDelegate(manager);
        // The view model is scoped to this fragment. The values passed in come from initArguments
        // and the orientation, so initArguments must run before this method.
        this.mTemplatePhotoViewModel = new ViewModelProvider(this).get(TemplatePhotoViewModel.class);
        this.mTemplatePhotoViewModel.setEditor(this);
        this.mTemplatePhotoViewModel.setEnabled(SystemUtils.isLandscape(this.mActivity));
        this.mTemplatePhotoViewModel.setLoading(this.mFilterVideo);
        this.mTemplatePhotoViewModel.setConfirmed(this.isSelectColorTab);
        // The delegate is created, stored and registered with the manager in one step; before
        // this, every delegate-dependent method returns early.
        manager.addDelegate(this.mTemplatePhotoPickerUIDelegate = new TemplatePhotoPickerUIDelegate(this, this.mTemplatePhotoViewModel));
    }

    @Override
    protected boolean isAtMostOneUndoRecord() {
        return true;
    }

    /**
     * Returns whether the edit changed anything worth an undo record. With no baseline, super
     * decides. If the baseline's element can no longer be found as an image box, the result is
     * false.
     */
    @Override
    protected boolean needSaveHistory() {
        PainterEditor editor = this.getCurrentEditor();
        if (this.mEnterImageBoxElement == null) {
            return super.needSaveHistory();
        } else {
            BaseElement currentElement = editor.getPainterInfo().findElement(this.mEnterImageBoxElement);
            if (!(currentElement instanceof ImageBoxElementModel)) {
                return false;
            } else {
                ImageBoxElementModel imageBoxElement = (ImageBoxElementModel)currentElement;
                // Checks run in order: fill color, then URL, then image transform. For example, an
                // equal fill but a different URL returns true without comparing the transforms;
                // all three equal returns false.
                return !TextUtils.equals(imageBoxElement.getFillColor(), this.mEnterImageBoxElement.getFillColor()) ? true : (!TextUtils.equals(imageBoxElement.getUrl(), this.mEnterImageBoxElement.getUrl()) ? true : !imageBoxElement.getImageTransform().valueEquals(this.mEnterImageBoxElement.getImageTransform()));
            }
        }
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pending matting request applies to this camera result only, whether or not a photo comes back.
        boolean pendingMatting = false;
        // The flag is read and cleared before the activity null check, so a stale matting request
        // never carries over to a later camera result.
        if (requestCode == TEMPLATE_REQUEST_CAMERA_CODE && this.mTemplatePhotoPickerUIDelegate != null) {
            pendingMatting = this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate;
            this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate = false;
        }
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        if (data != null) {
            String path = data.getStringExtra("photoPath");
            // A missing extra or a path whose file does not exist is ignored, and the matting flag
            // stays cleared.
            if (path != null && FileUtils.exists(path)) {
                // The selector is cleared first so it holds exactly this one path.
                VideoSelector.getInstance().clear();
                VideoSelector.getInstance().addPath(path);
                if (this.mTemplatePhotoPickerUIDelegate == null) {
                    return;
                }

                // Without a baseline, pads report the path to the delegate and phones pick the
                // image into the current edit element. With a baseline, the media of the entered
                // box is replaced.
                if (this.mEnterImageBoxElement == null) {
                    if (BrandUtils.isPad(activity)) {
                        this.mTemplatePhotoPickerUIDelegate.reportSelectedPath(path);
                    } else {
                        this.mTemplatePhotoPickerUIDelegate.pickImage(this.getCurrentEditElement(), path);
                    }
                } else {
                    this.mTemplatePhotoPickerUIDelegate.updateMediaPath(path);
                }

                // a photo taken from the pad camera dialog goes on to matting
                if (pendingMatting) {
                    // The flag is set again so that onEventMainThread finishes the fragment once
                    // the MattingEvent arrives.
                    this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate = true;
                    PhotoMatting.startMatting(this.mActivity, path, 0, false, AppConstants.REQUEST_EDIT_MATTING_ELEMENT, false, null);
                }
            }
        }

    }

    public void onClick(View view) {
    }

    /**
     * Any tap on the painter compresses and confirms the current choice. The listener holds the
     * fragment weakly, so a late callback after the fragment is gone does nothing.
     */
    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        if (this.mTemplatePhotoPickerUIDelegate == null) {
            return;
        }

        this.mTemplatePhotoPickerUIDelegate.compressAndConfirm(new WeakFragmentSuccessListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isLandscapeOrientation = SystemUtils.isLandscape(this.mActivity);
        // Landscape uses DimensionUtil and portrait uses PortraitViewController. Both serve as the
        // AnimationCapability behind getLayoutId and setupViews.
        this.mViewController = this.isLandscapeOrientation ? new DimensionUtil() : new PortraitViewController();
    }

    /**
     * Deleting any image box ends this editing session; deleting other element types does not.
     */
    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        if (element instanceof ImageBoxElementModel) {
            this.finish();
        }

    }

    @Override
    protected void onEnter() {
        super.onEnter();
        this.enterImageBoxCropMode();
    }

    /**
     * Acts only when a matting request is pending; any other MattingEvent is ignored. The flag is
     * cleared before finish so the fragment finishes once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull MattingEvent toFragment) {
        if (this.mTemplatePhotoPickerUIDelegate != null && this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate) {
            this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate = false;
            this.finish();
        }

    }

    /**
     * Order matters. Image box edit mode is exited before the flush, history is written only for a
     * confirmed edit that needSaveHistory reports as changed, and the refresh follows
     * super.onFinish. A cancelled session skips both the flush and the refresh.
     */
    @Override
    public void onFinish(boolean confirmed) {
        PainterEditor editor = this.getCurrentEditor();
        BaseElement currentElement = editor.getPainterInfo().findElement(this.mEnterImageBoxElement);
        if (currentElement instanceof ImageBoxElementModel) {
            editor.exitImageBoxEdit((ImageBoxElementModel)currentElement);
        }

        if (confirmed && this.needSaveHistory()) {
            editor.flush();
        }

        super.onFinish(confirmed);
        if (confirmed) {
            editor.refresh();
        }

    }

    /**
     * Follows the pad branch of onActivityResult: the selector holds only this path and the
     * delegate gets the path. The picker control is then rebuilt with the delegate's listener.
     */
    public void onGetHOSFile(String path) {
        VideoSelector.getInstance().clear();
        VideoSelector.getInstance().addPath(path);
        if (this.mTemplatePhotoPickerUIDelegate == null) {
            return;
        }

        this.mTemplatePhotoPickerUIDelegate.reportSelectedPath(path);
        this.mViewController.setupPickerControl(this, this.mTemplatePhotoPickerUIDelegate.getPickerControlListener());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openExtCamera() {
        // Does nothing while the fragment is finishing or detached from its activity.
        if (this.isFinishing()) {
            return;
        }

        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        // A permission denied before leads to the settings dialog. Granted opens the camera. Otherwise a
        // tip is shown before the system request. Audio is required too, even when mFilterVideo
        // keeps video out of the camera.
        if (EasyPermissions.somePermissionDenied(activity, TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            (new AppSettingsDialog.Builder(activity)).setTitle(R.string.rationale_title).setNegativeButton(R.string.cancel).setPositiveButton(R.string.rationale_positive).setRationale(R.string.rationale_camera_content).build().show();
        } else if (EasyPermissions.hasPermissions(activity, TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
            this.startCameraActivity(activity);
        } else {
            PermissionHelper.showPermissionHint(activity, R.string.permission_camera_request_content);
            ActivityCompat.requestPermissions(activity, TEMPLATE_CAMERA_AND_AUDIO_PERM, 200);
        }

    }

    /**
     * Shows the pad dialog with two choices. Matting launches the pad camera itself and marks a
     * pending update; photograph reuses openExtCamera with no matting flag.
     */
    public void openHosExtCamera() {
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        PadTemplatePhotoCameraDialog.newInstance(new PadTemplatePhotoCameraDialog.PhotoCameraCallback() {
            @Override
            public void onMatting() {
                Activity activity = TemplatePhotoFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                // Uses the same three-way permission check as openExtCamera, but with a different
                // hint text for the first request.
                if (EasyPermissions.somePermissionDenied(activity, TemplatePhotoFragment.TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
                    (new AppSettingsDialog.Builder(activity)).setTitle(R.string.rationale_title).setNegativeButton(R.string.cancel).setPositiveButton(R.string.rationale_positive).setRationale(R.string.rationale_camera_content).build().show();
                } else if (EasyPermissions.hasPermissions(activity, TemplatePhotoFragment.TEMPLATE_CAMERA_AND_AUDIO_PERM)) {
                    if (TemplatePhotoFragment.this.mTemplatePhotoPickerUIDelegate == null) {
                        return;
                    }

                    // Set before the launch so onActivityResult knows this photo must go on to
                    // matting.
                    TemplatePhotoFragment.this.mTemplatePhotoPickerUIDelegate.hasPendingUpdate = true;
                    Intent captureIntent = new Intent(activity, XSBCameraPadActivity.class);
                    // Video is always turned off here, whatever mFilterVideo holds.
                    captureIntent.putExtra("EXTRA_IS_NEED_VIDEO", false);
                    activity.startActivityForResult(captureIntent, TemplatePhotoFragment.TEMPLATE_REQUEST_CAMERA_CODE);
                } else {
                    PermissionHelper.showPermissionHint(activity, R.string.permission_recode_camera_request_content);
                    ActivityCompat.requestPermissions(activity, TemplatePhotoFragment.TEMPLATE_CAMERA_AND_AUDIO_PERM, 200);
                }

            }

            @Override
            public void onPhotograph() {
                // A plain photo goes through the normal camera path, so onActivityResult treats it
                // as a pick or update and starts no matting.
                TemplatePhotoFragment.this.openExtCamera();
            }
        }).show(fragmentManager);
    }

    public void setCancelCallback(CancelListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public void setRouterCallback(RouterCallback callback) {
        this.mRouterCallback = callback;
    }

    public void setVideoMaxDuration(long videoMaxDuration) {
        this.mVideoMaxDuration = videoMaxDuration;
    }

    public void setVideoMinDuration(long videoMinDuration) {
        this.mVideoMinDuration = videoMinDuration;
    }

    @Override
    protected void setupData() {
        super.setupData();
    }

    /**
     * The controller builds its views before the view model observers are attached. Observers use
     * this fragment as lifecycle owner and forward the number and state values straight to the
     * controller.
     */
    @Override
    protected void setupViews(@NonNull View root) {
        super.setupViews(root);
        this.mViewController.initViews(root, () -> {
        });
        // Null only if initDelegate has not run, in which case no observers are attached.
        if (this.mTemplatePhotoViewModel != null) {
            this.mTemplatePhotoViewModel.getNumberEvent().observe(this, number -> {
                this.mViewController.updateNumber(number);
            });
            this.mTemplatePhotoViewModel.getEvent().observe(this, isLandscape -> this.mViewController.updateState(isLandscape));
        }

    }

    @Override
    public void updatePhotoLayoutPosition() {
        this.mViewController.updatePhotoLayoutPosition();
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Completion callback for compressAndConfirm. A weak reference lets the fragment be collected
     * while compression is running; if it is gone, the callback does nothing. Otherwise it
     * finishes the fragment, then shows the property menu when an image box is still selected.
     */
    static class WeakFragmentSuccessListener implements SuccessListener {
        private final WeakReference<TemplatePhotoFragment> fragmentRef;

        WeakFragmentSuccessListener(TemplatePhotoFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(String path) {
            if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                TemplatePhotoFragment fragment = this.fragmentRef.get();
                fragment.finish();
                fragment.handleShowPropertyMenuFragment();
            }
        }
    }

    public interface SuccessListener {
        void onSuccess(String path);
    }

    /**
     * Stored and returned here only; the picker side decides when each method is called.
     */
    public interface RouterCallback {
        void addOrUpdateMediaElement(String path);

        void clearData();

        void doCompressAfterConfirm();

        void getSelectedPathList(List<String> paths);

        void updateMediaElement(String path);
    }
}
