/*
 * Full-screen popup menu for the home screen with four actions: pin from a web page, take a photo,
 * choose a photo, and cancel. init inflates the layout, routes every button through one click
 * listener, and wraps it in a focusable popup that fills the screen. show centres the popup and
 * plays an entry animation on the inner container; isShowing and dismiss control it afterwards.
 * The context must be an Activity, because the photo actions start activities for result through
 * it.
 */
package com.huaban.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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

public class HomePopMenu {
    Context mContext;
    RelativeLayout mLayout;
    LinearLayout mLayoutContain;

    PopupWindow mShareMenu;

    public HomePopMenu(Context ctx) {
        this.mContext = ctx;

        init();
    }

    private void init() {
        mLayout = (RelativeLayout) View.inflate(mContext, R.layout.view_home_popmenu, null);
        mLayoutContain = (LinearLayout) mLayout.findViewById(R.id.layout_home_popmenu_contain);

        // Touches that land on the full-screen backdrop rather than on a button close the menu.
        // The listener does not consume them.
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

        // Back closes the menu on key-down. Returning false lets the event continue.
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

        // Filling the parent in both directions makes the backdrop cover the screen and catch
        // outside taps. The focus flag lets the Back key reach the container.
        mShareMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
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
                    // A signed-out user is sent to login instead of the camera.
                    if (LoginActivity.needLogin(mContext)) {
                        LoginActivity.showFromMain(mContext);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size image into the EXTRA_OUTPUT file, so the
                        // directory and an empty file are prepared first. An IOException is only
                        // printed, and the capture still starts.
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
                        // The capture returns to the host Activity with request code 200, and that
                        // Activity reads the image back from the same temp path.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutFile));
                        ((Activity) mContext).startActivityForResult(intent, 200);
                    }

                    break;
                case R.id.btn_select_photo:
                    if (LoginActivity.needLogin(mContext)) {
                        LoginActivity.showFromMain(mContext);
                    } else {
                        Intent intent = new Intent();
                        // Accepts any image MIME type. The pick returns to the Activity with
                        // request code 100.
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

    public void show() {
        // Gravity.CENTER with zero offsets places the popup in the middle of the screen. The
        // animation plays on the inner container, not the whole backdrop.
        mShareMenu.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        mLayoutContain.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_home_popmenu_show));
    }

    public boolean isShowing() {
        return mShareMenu.isShowing();
    }

    /**
     * Returns true only when a visible menu was closed, so a caller handling Back can decide
     * whether the press was consumed.
     */
    public boolean dismiss() {
        if (mShareMenu != null && mShareMenu.isShowing()) {
            mShareMenu.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
