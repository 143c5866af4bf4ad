package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.uikit.utils.SkipFrequentlyClickedListener;

/**
 * 相机菜单
 */

public class CameraMenusView extends RelativeLayout {
    private ImageView takePictureButton;
    private ImageView takeVideoButton;
    private TextSelectorView selectorView;
    private int touchDownX;
    private int touchDownY;
    private CameraMenusListener menusListener;
    private String[] videoAndPictureLabels;
    private String[] pictureLabels;
    private ImageView closeButton, turnCameraButton;
    private TextView countdownText;
    /**
     * Static, so every new instance's constructor overwrites this format for all instances.
     */
    private static String countdownFormat;
    public CameraMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_camera_menus, this, true);
        countdownFormat = context.getResources().getString(R.string.time_second_integer);
        videoAndPictureLabels = new String[]{context.getString(R.string.video), context.getString(R.string.picture)};
        pictureLabels = new String[]{context.getString(R.string.picture)};
        initViews();
    }

    private void initViews() {
        selectorView = findViewById(R.id.camera_selector_view);
        takePictureButton = findViewById(R.id.take_picture);
        takeVideoButton = findViewById(R.id.take_video);
        closeButton = findViewById(R.id.close_camera);
        turnCameraButton = findViewById(R.id.turn_camera);
        countdownText = findViewById(R.id.countdown_time_tv);

        selectorView.setTranslateListener(new TextSelectorView.SelectionListener() {
            @Override
            public void onSelectedChanged(int selectedPosition) {
                // Label order is video, then picture. Position 0 reports menu type 5 and position
                // 1 reports type 4.
                switch (selectedPosition) {
                    case 0:
                        takePictureButton.setVisibility(View.INVISIBLE);
                        takeVideoButton.setVisibility(View.VISIBLE);
                        if (menusListener != null) {
                            menusListener.onMenuSelected(5);
                        }
                        break;
                    case 1:
                        takeVideoButton.setVisibility(View.INVISIBLE);
                        takePictureButton.setVisibility(View.VISIBLE);
                        if (menusListener != null) {
                            menusListener.onMenuSelected(4);
                        }
                        break;

                }
            }
        });

        takeVideoButton.setOnClickListener(new SkipFrequentlyClickedListener() {
            @Override
            protected void onValidClick(View view) {
                if (menusListener != null) {
                    menusListener.onMenuSelected(0);
                }
            }
        });

        takePictureButton.setOnClickListener(new SkipFrequentlyClickedListener() {
            @Override
            public void onValidClick(View v) {
                if (menusListener != null) {
                    menusListener.onMenuSelected(1);
                }
            }
        });

        turnCameraButton.setOnClickListener(new SkipFrequentlyClickedListener() {
            @Override
            public void onValidClick(View v) {
                if (menusListener != null) {
                    menusListener.onMenuSelected(3);
                }
            }
        });

        closeButton.setOnClickListener(new SkipFrequentlyClickedListener() {
            @Override
            public void onValidClick(View v) {
                if (menusListener != null) {
                    menusListener.onMenuSelected(2);
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时屏幕x，y坐标
                touchDownX = (int) ev.getRawX();
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // 松开时手指屏幕x，y坐标
                int upX = (int) ev.getRawX();
                int upY = (int) ev.getRawY();
                int distanceX = Math.abs(upX - touchDownX);
                int distanceY = Math.abs(upY - touchDownY);
                // A swipe counts only when it moves more than 15 px sideways and less than 160 px
                // vertically. For example, down at x=100 and up at x=140 gives a distance of 40;
                // the move is rightward, so it selects the previous label.
                if (distanceX > 15 && distanceY < 160) {
                    if (upX - touchDownX > 0) {
                        selectorView.selectPrevious();
                    } else {
                        selectorView.selectNext();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setCameraMenusListener(CameraMenusListener menusListener) {
        this.menusListener = menusListener;
    }

    /**
     * Only the picture-only branch forces the button visibility. With video, the selector callback
     * decides which shutter button is shown.
     */
    public void setContainVideo(boolean isContainVideo) {
        if (isContainVideo) {
            if (null != videoAndPictureLabels) {
                selectorView.setLabels(videoAndPictureLabels);
            }
        } else {
            if (null != pictureLabels) {
                selectorView.setLabels(pictureLabels);
            }
            takeVideoButton.setVisibility(INVISIBLE);
            takePictureButton.setVisibility(VISIBLE);

        }
    }


    public void setCountDownTime(int millisUe){
        // Milliseconds are truncated to whole seconds, so 2500 becomes 2. Below 1000 the text is
        // left as it was, not hidden.
        int countDownTime = millisUe / 1000;
        if (countDownTime > 0){
            countdownText.setVisibility(VISIBLE);
            // countdownFormat must accept an int argument.
            countdownText.setText(String.format(countdownFormat, countDownTime));
        }
    }

    /**
     * Type codes are 0 video shutter, 1 picture shutter, 2 close, 3 turn camera, 4 picture mode
     * and 5 video mode.
     */
    public interface CameraMenusListener {
        void onMenuSelected(int type);
    }
}
