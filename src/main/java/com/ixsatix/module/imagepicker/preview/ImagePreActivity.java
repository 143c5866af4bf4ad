/*
 * Full-screen preview of the media list held in PreviewCache. A ViewPager shows the pages, a
 * select control toggles the current file in a shared selection, and the close controls return a
 * cancelled result. initView looks up the views and builds the ExoPlayer. initData needs both, so
 * it must run after initView. Page changes and the first shown page both go through updatePlayback
 * and updateCheckIcon. A video opened with the "auto_play" extra set plays in a loop in place of
 * the pager.
 */
package com.ixsatix.module.imagepicker.preview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.sdk.utils.SystemUtils;
import com.ixsatix.module.imagepicker.data.MediaFile;
import com.ixsatix.module.imagepicker.loader.provider.ImagePickerProvider;
import com.ixsatix.module.imagepicker.picker.adapter.ImagePreViewAdapter;
import com.ixsatix.module.imagepicker.view.HackyViewPager;
import com.ixsatix.module.imagepicker.view.PickerTitleBarView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.util.List;

import app.picker.selection.ImageSelector;
import app.picker.selection.MediaSelectionManager;
import app.picker.selection.VideoSelector;
import app.media.util.PreviewCache;

public class ImagePreActivity extends IxsatixActivity {

    private PickerTitleBarView titleBar;
    /**
     * The fields without a modifier are read by ConfirmClickListener in the same package.
     */
    HackyViewPager viewPager;
    List mediaFiles;
    LinearLayout selectLayout;
    private ImageView checkIcon;
    private ImagePreViewAdapter adapter;
    /**
     * Runs the delayed close that ConfirmClickListener posts on the main thread; onDestroy clears
     * it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to the VideoSelector selection; initData switches it to ImageSelector when the
     * intent asks for that.
     */
    MediaSelectionManager selection = VideoSelector.getInstance();

    private PlayerView playerView;
    private ImageView playButton;
    private SimpleExoPlayer player;
    private int position = 0;
    private boolean autoPlay;

    @Override protected int getLayoutRes() {
        return R.layout.picker_activity_pre_image;
    }

    private void onDataLoaded() {
    }

    @Override protected void initData() {
        mediaFiles = PreviewCache.getInstance().getMediaFiles();
        position = getIntent().getIntExtra("imagePosition", 0);
        // A negative index is clamped to 0; an index past the end is kept but skips the first-page
        // update below.
        position = position < 0 ? 0 : position;
        autoPlay = getIntent().getBooleanExtra("auto_play", false);
        adapter = new ImagePreViewAdapter(this, mediaFiles);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        // The selector is chosen before updateCheckIcon runs below, so the first icon reflects the
        // right selection.
        if (!getIntent().getBooleanExtra("preSelectIsFromCanvas", false)) {
        } else {
            selection = ImageSelector.getInstance();
        }
        // For example, a position of 5 with 3 files skips the first playback and icon update.
        if (mediaFiles != null && position < mediaFiles.size()) {
            updatePlayback((MediaFile) mediaFiles.get(position));
            updateCheckIcon(((MediaFile) mediaFiles.get(position)).getPath());
        }
        onDataLoaded();
    }

    private void updatePlayback(MediaFile mediaFile) {
        // Any file with a positive duration gets the play button, whether or not it is flagged as
        // video.
        if (mediaFile.getDuration() > 0) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
        // Auto-play swaps the pager for the player view; with the pager gone, no other page can be
        // reached on this screen.
        if (mediaFile.isVideo() && autoPlay) {
            playerView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                SystemUtils.getUserAgent2());
            Uri mp4VideoUri = Uri.parse(mediaFile.getPath());
            MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.fromUri(mp4VideoUri));
            // Wrapping the source in LoopingMediaSource makes it restart each time it ends.
            LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);

            playerView.setPlayer(player);
            // The player must already exist, which is why initView builds it before initData runs.
            player.prepare(loopingSource);
            player.setPlayWhenReady(true);
        }
    }

    @Override protected void initView() {
        titleBar = findViewById(R.id.layout_actionBar);
        titleBar.setLeftIcon(R.drawable.picker_ic_close);
        titleBar.setShowCenter(false);
        titleBar.setShowRight(false);
        playerView = findViewById(R.id.exo_player_view);
        playButton = findViewById(R.id.iv_main_play);
        viewPager = findViewById(R.id.vp_main_preImage);
        selectLayout = findViewById(R.id.ll_pre_select);
        checkIcon = findViewById(R.id.iv_item_check);
        View rlContainer = findViewById(R.id.rl_preview_container);
        // Closing from the title bar or from the container gives the same cancelled result with an
        // empty intent.
        View.OnClickListener callback = new View.OnClickListener() {
            @Override public void onClick(View view) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        };

        titleBar.setLeftClick(callback);
        rlContainer.setOnClickListener(callback);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                // Besides the icon, this can start auto-play when a newly selected page holds a
                // video.
                updatePlayback((MediaFile) mediaFiles.get(position));
                updateCheckIcon(((MediaFile) mediaFiles.get(position)).getPath());
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
        selectLayout.setOnClickListener(new ConfirmClickListener(this));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intentVideo = new Intent(Intent.ACTION_VIEW);
                // The file path is wrapped in a content URI from ImagePickerProvider's authority
                // so that other apps can open it.
                Uri uri = FileProvider.getUriForFile(ImagePreActivity.this, ImagePickerProvider.getAuthority(ImagePreActivity.this), new File(((MediaFile) mediaFiles.get(viewPager.getCurrentItem())).getPath()));
                intentVideo.setDataAndType(uri, "video/*");
                // An implicit intent does not carry the grant by itself, so each app that can
                // handle it gets read access here.
                for (ResolveInfo info : getPackageManager().queryIntentActivities(intentVideo, PackageManager.MATCH_DEFAULT_ONLY)) {
                    String packageName = info.activityInfo.packageName;
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Started only when some activity resolves the intent, since startActivity would
                // throw otherwise.
                if (intentVideo.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentVideo);
                }
            }
        });
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, factory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        setUseDefaultStatusBar(false);
        // Sets the status bar colour and light status icons through the base activity's immersion
        // bar helper.
        getImmersionBar().statusBarColor("#F2151920").statusBarDarkFont(false).fitsSystemWindows(true).init();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed close so that it cannot call setResult or finish on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field after release prevents a second release.
            player = null;
        }
    }

    final void updateCheckIcon(String path) {
        // The icon shows the state in whichever selector initData chose.
        if (selection.isSelected(path)) {
            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.picker_ic_albun_selected));
        } else {
            checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.picker_ic_albun_unselected));
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // The player is built in initView and cleared only in onDestroy, so it is non-null here.
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
            int state = player.getPlaybackState();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The player view is visible only after auto-play started, so this resumes only that case.
        if (playerView.getVisibility() == View.VISIBLE && !player.isPlaying()) {
            player.setPlayWhenReady(true);
            int state = player.getPlaybackState();
        }
    }

}
