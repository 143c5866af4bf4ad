/*
 * Builds a drop-down popup offering three ways to add a pin: from a web page, from a new camera
 * photo, or from an image picked on the device. init inflates the layout, routes every button
 * through one shared click listener, and wraps the layout in a focusable PopupWindow as wide as
 * the screen. Callers use showAt to drop it under an anchor view, then isShowing and dismiss to
 * control it. The context must be an Activity, because the photo actions start activities for
 * result through it.
 */
package com.huaban.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.LoginActivity;
import com.huaban.android.activity.PinFromWebActivity;
import com.huaban.android.kit.Constants;

import java.io.File;
import java.io.IOException;

public class AddPinView {
    Context mContext;
    RelativeLayout mLayout;
    LinearLayout mLayoutContain;

    PopupWindow mShareMenu;

    public AddPinView(Context ctx) {
        this.mContext = ctx;

        init();
    }

    private void init() {
        mLayout = (RelativeLayout) View.inflate(mContext, R.layout.view_add_pin, null);
        mLayoutContain = (LinearLayout) mLayout.findViewById(R.id.layout_home_popmenu_contain);

        // Any touch that reaches the root layout closes the menu. Returning false leaves the event
        // unconsumed.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        mLayout.findViewById(R.id.btn_pin_from_web).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.btn_take_photo).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.btn_select_photo).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.btn_cancel).setOnClickListener(mClickListener);

        // Back is handled on key-down only, so the matching key-up does nothing more. Returning
        // false lets the key keep propagating.
        mLayoutContain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            break;
                    }
                }
                return false;
            }
        });

        // The final true makes the popup focusable when it is created, which lets the container
        // receive the Back key. The width then grows from wrap-content to the full screen width.
        mShareMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mShareMenu.setWidth(AppContext.getInstance(mContext).getScreenWidth(mContext));
        mShareMenu.setFocusable(true);
        mShareMenu.setOutsideTouchable(true);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pin_from_web:
                    PinFromWebActivity.show(mContext, null);
                    break;
                case R.id.btn_take_photo:
                    // Both photo actions send a signed-out user to login instead of opening the
                    // camera or picker.
                    if (LoginActivity.needLogin(mContext)) {
                        LoginActivity.showFromMain(mContext);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes the full-size image to the file given in
                        // EXTRA_OUTPUT, so the folder and an empty target file are created first.
                        // If the file can't be created, the error is only logged and the camera
                        // still launches.
                        File dir = new File(Constants.CAMERA_PATH);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File mOutFile = new File(Constants.TEMP_OUTPUT);
                        if (!mOutFile.exists()) {
                            try {
                                mOutFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Request code 200 returns the capture to the host Activity's
                        // onActivityResult, which reads the image from the same temp file path.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutFile));
                        ((Activity) mContext).startActivityForResult(intent, 200);
                    }

                    break;
                case R.id.btn_select_photo:
                    if (LoginActivity.needLogin(mContext)) {
                        LoginActivity.showFromMain(mContext);
                    } else {
                        Intent intent = new Intent();
                        // Request code 100 marks a gallery pick. The chosen image comes back as a
                        // URI in the result intent rather than in a prepared file.
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        ((Activity) mContext).startActivityForResult(intent, 100);
                    }

                    break;
                case R.id.btn_cancel:
                    dismiss();
                    break;
            }
        }
    };

    public boolean isShowing() {
        return mShareMenu.isShowing();
    }

    /**
     * Returns true only when a visible popup was actually closed, so a caller handling Back can
     * tell whether the press was used.
     */
    public boolean dismiss() {
        if (mShareMenu != null && mShareMenu.isShowing()) {
            mShareMenu.dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void showAt(View anchor) {
        mShareMenu.showAsDropDown(anchor);
    }
}
