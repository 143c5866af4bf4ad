/*
 * Shows the image at the file path from "select_phoneItems" in a crop view, with the action bar's
 * done text triggering the crop and finishing. An empty path finishes the screen at once, so the
 * caller gets RESULT_CANCELED. Otherwise the image is loaded through a post on the crop view, so
 * it runs after the view has been laid out. The crop rate comes from "extra_rate" (default 1f) and
 * zooming from "extra_can_zoom" (default true). Phones are locked to portrait and pads to
 * landscape.
 */
package com.ixsatix.module.ttxs.photoedit.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.sdk.core.DeviceUtils;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.crop.CropImageView;

import java.io.File;

/**
 * Crops the image given in "select_phoneItems". It returns RESULT_OK with no extras, or
 * RESULT_CANCELED when cropping throws.
 */
public class LogoCropActivity extends IxsatixActivity {
    /**
     * Assigned in onCreate. It stays nullable because startCropWhenLaidOut and confirmCrop both
     * check it before use.
     */
    @Nullable
    public CropImageView cropImageView;

    private void setupActionBar() {
        findViewById(R.id.rl_actionbar).setBackgroundColor(getResources().getColor(R.color.black));
        ImageView iv = (ImageView) this.findViewById(R.id.img_title_left);
        iv.setImageResource(R.drawable.ic_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoCropActivity.this.finish();
            }
        });
        findViewById(R.id.actionbar_divideline).setVisibility(View.GONE);
        TextView tv = (TextView) this.findViewById(R.id.tv_title_name);
        tv.setText(R.string.mark_crop_title);
        tv.setTextColor(Color.WHITE);
        tv = (TextView) this.findViewById(R.id.tv_rightTitle_txt);
        tv.setText(R.string.mark_completed);
        tv.setTextColor(Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCrop();
            }
        });
    }
    /**
     * Called only from the posted runnable in startCropWhenLaidOut, after that method has checked
     * cropImageView for null.
     */
    private void loadCropImage(String path, float rate, boolean canZoom){
        cropImageView.setImage(Uri.fromFile(new File(path)), rate);
        cropImageView.setHightLightViewCanZoom(canZoom);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logo_crop;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setRequestedOrientation(!DeviceUtils.isPad(this) ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        applyStatusBarStyle(false);
    }

    /**
     * Public and rechecks the path itself, so other callers can start a crop. With no extras set,
     * the image loads at rate 1f with zoom allowed. Nothing loads if the view is null.
     */
    public void startCropWhenLaidOut(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final float rate = getIntent().getFloatExtra("extra_rate", 1f);
        final boolean canZoom = getIntent().getBooleanExtra("extra_can_zoom", true);
        if(cropImageView!=null) {
            cropImageView.post(()->{
                loadCropImage(path,rate,canZoom);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        this.cropImageView = (CropImageView) this.findViewById(R.id.crop_image_view);
        final String path = getIntent().getStringExtra("select_phoneItems");
        // finish is called without setResult here, so the caller receives the default
        // RESULT_CANCELED.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        startCropWhenLaidOut(path);
    }

    protected void confirmCrop() {
        // Starts true, so only an exception from crop() turns the result into a cancel; the
        // exception is printed, not rethrown.
        boolean cropped = true;
        try {
            if(cropImageView!=null){
                cropImageView.crop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cropped = false;
        } finally {
            // Runs whether the crop succeeds, throws or has no view; the caller receives RESULT_OK
            // unless the crop throws.
            Intent intent = new Intent();
            setResult(cropped ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            finish();
        }
    }
}
