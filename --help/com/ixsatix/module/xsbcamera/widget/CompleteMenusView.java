package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.foundation.imagepicker.R;

/**
 * 照相及录像结束对的菜单
 */
public class CompleteMenusView extends RelativeLayout {


    private TextView reShootButton;
    private ImageView confirmButton;
    private TextView durationText;

    private CompleteListener listener;

    public CompleteMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_complete_menus, this, true);

        reShootButton = findViewById(R.id.re_shoot);
        confirmButton = findViewById(R.id.confirm_btn);
        durationText = findViewById(R.id.video_duration_info);

        reShootButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.retry();
                }
                // The duration text is hidden after either button, even when no listener is set.
                durationText.setVisibility(GONE);
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.confirm();
                }
                durationText.setVisibility(GONE);
            }
        });
    }

    public void setCameraCompleteListener(CompleteListener listener){
        this.listener = listener;
    }

    public void setVideoDuration(int videoDuration) {
        durationText.setVisibility(VISIBLE);
        // Integer division truncates, so 3999 ms shows as 3s.
        durationText.setText(getContext().getString(R.string.foundation_total_duration) + videoDuration/1000 + "s");
    }

    //照相及录像结束对的菜单监听
    public interface CompleteListener {
        void retry();
        void confirm();
    }
}
