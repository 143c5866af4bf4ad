/*
 * Shows a full-screen, centred dialog with photograph, matting and cancel buttons, and reports the
 * choice through PhotoCameraCallback. The base class drives setup through the overridden hooks for
 * layout, window params and listeners. Every button routes to onClick, which calls the matching
 * callback method and then dismisses, so any click closes the dialog.
 */
package com.ixsatix.module.ttxs.photoedit.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.module.ttxs.photoedit.R;

public class PadTemplatePhotoCameraDialog extends BaseDialogFragment {
    private static final String TAG = "PadTemplatePhotoCameraDialog";
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * clicks just dismiss.
     */
    private PhotoCameraCallback mCallback;

    public PadTemplatePhotoCameraDialog() {
    }

    public PadTemplatePhotoCameraDialog(PhotoCameraCallback callback){
        mCallback = callback;
    }

    public static PadTemplatePhotoCameraDialog newInstance(PhotoCameraCallback callback) {
        return new PadTemplatePhotoCameraDialog(callback);
    }

    @Override
    protected int getPanelViewId() {
        return -1;
    }

    @Override
    protected void setWindowLayoutParam(Window window) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pad_template_photo_camera;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListener(View view) {
        // Passing this makes the dialog the click listener for all three buttons.
        view.findViewById(R.id.btn_photograph).setOnClickListener(this);
        view.findViewById(R.id.btn_matting).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (mCallback != null) {
            if (id == R.id.btn_photograph) {
                mCallback.onPhotograph();
            } else if (id == R.id.btn_matting) {
                mCallback.onMatting();
            }
        }

        // Runs for every click, including btn_cancel, which fires no callback, and even when
        // mCallback is null.
        dismiss();
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public interface PhotoCameraCallback{
        void onPhotograph();
        void onMatting();
    }
}
