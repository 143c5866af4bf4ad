/*
 * Hosts the matting screen. It reads an image path, a result flag and a scene from the launching
 * intent. When the path starts with "http" it first downloads the image into a local cache, then
 * puts one of two matting fragments into R.id.fl_matting_content. showMattingContent picks the
 * fragment from stored preferences, a version check and network availability, and records the
 * choice on the first open. Both fragments are created lazily and kept in fields, so later
 * switches reuse the same instances. isNewMattingShown records which kind was placed last and is
 * reread from the container after each back press.
 */
package com.ixsatix.module.ttxs.photoedit.activitys.matting;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatix.foundations.framework.activity.IxsatixActivity;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.VersionUtils;
import com.ixsatix.foundations.sdk.core.LifecycleUtils;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.module.common.dialog.HLGAlertDialog;
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog;
import com.ixsatix.module.ttxs.photoedit.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import app.download.NetworkBridge;

import java.io.File;

import matting.MattingPreferences;
import storage.StoragePaths;

public class MattingTransferActivity extends IxsatixActivity {
  /**
   * Passed to the new fragment as is and to the old one negated, so when both are built exactly
   * one of them receives true.
   */
  private boolean forResult;
  @Nullable
  private ImageEditLoadingDialog loadingDialog = null;
  /**
   * True when the last fragment put in the container is a NewMattingFragment; onBackPressed reads
   * it to decide whether that fragment gets the back event first.
   */
  private boolean isNewMattingShown;

  private String imagePath;
  private String scene;

  private MattingFragment mattingFragment;
  private NewMattingFragment newMattingFragment;

  private void dismissLoadingDialog() {
    // Once finish() has been called the dialog is left alone here; onDestroy dismisses it instead.
    if (MattingTransferActivity.this.isFinishing()) {
      return;
    }

    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  private void loadRemoteImage(String imagePath) {
    File cacheFile = getCacheFile(imagePath);
    // A copy cached by an earlier download is reused without network access or the loading dialog.
    if (cacheFile.exists()) {
      this.imagePath = cacheFile.getPath();
      showMattingContent();
      return;
    }

    showLoadingDialog();
    // Only completed and error act on the result; the other callbacks do nothing.
    NetworkBridge.getInstance().start2(imagePath, cacheFile.getPath(), new FileDownloadListener() {
      @Override
      protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

      }

      @Override
      protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

      }

      @Override
      protected void completed(BaseDownloadTask task) {
        // The download can finish after the activity is gone, so dialogs and fragments are not
        // touched in that case.
        if (LifecycleUtils.isDestroyed(MattingTransferActivity.this)) {
          return;
        }
        dismissLoadingDialog();
        // From here on imagePath is the local file, and that is the path the fragments are created
        // with.
        MattingTransferActivity.this.imagePath = cacheFile.getPath();
        showMattingContent();
      }

      @Override
      protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

      }

      @Override
      protected void error(BaseDownloadTask task, Throwable e) {
        // A failed download closes the screen instead of showing matting without an image.
        dismissLoadingDialog();
        finish();
      }

      @Override
      protected void warn(BaseDownloadTask task) {

      }
    });
  }

  private MattingFragment getOrCreateMattingFragment() {
    if (mattingFragment == null) {
      // Built once with the imagePath current at that moment; later calls reuse it and only call
      // reset(), so a path change after creation does not reach it.
      mattingFragment = MattingFragment.newInstance(imagePath, !forResult, scene);
    }
    mattingFragment.reset();
    return mattingFragment;
  }

  private NewMattingFragment getOrCreateNewMattingFragment() {
    if (newMattingFragment == null) {
      newMattingFragment = NewMattingFragment.newInstance(imagePath, forResult, scene);
    }
    return newMattingFragment;
  }

  @NonNull
  private File getCacheFile(String imagePath) {
    // Mirrors the URL's host and path under the download directory and drops any query or
    // fragment; for host h and path /a/b.png the file is DOWNLOAD_DIR/h/a/b.png.
    Uri uri = Uri.parse(imagePath);
    return new File(StoragePaths.DOWNLOAD_DIR, uri.getHost() + uri.getPath());
  }

  private void showFragment(Fragment fragment) {
    replaceFragment(fragment, false);
  }

  private void replaceFragment(Fragment fragment, boolean addToBackStack) {
    // Other fragment types are ignored, which keeps isNewMattingShown tied to one of the two
    // matting fragments.
    if (fragment instanceof NewMattingFragment || fragment instanceof MattingFragment) {
      isNewMattingShown = fragment instanceof NewMattingFragment;
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
          .replace(R.id.fl_matting_content, fragment);
      if (addToBackStack) {
        transaction.addToBackStack(null);
      }
      // Allowing state loss lets the download callback place a fragment even after the activity
      // saved its state, where a plain commit() would throw.
      transaction.commitAllowingStateLoss();
    }
  }

  private void showLoadingDialog() {
    loadingDialog = new ImageEditLoadingDialog(this, R.string.loading, false);
    loadingDialog.setShowCancel(false);
    loadingDialog.setText(getResources().getString(R.string.mark_struggle_to_calculate));
    loadingDialog.show();
  }

  private void showNoNetworkDialog() {
    HLGAlertDialog noNetworkDialog = new HLGAlertDialog(this).setMessage(getString(R.string.mark_matting_network_no_available))
        .setConfirmText(getString(R.string.mark_i_know))
        .hideCancelButton();
    noNetworkDialog.show();
  }

  private void showMattingContent() {
    // On the first open, a new version with network gets the new fragment and stores the new flow.
    // A new version without network gets the old fragment, the no-network dialog and stores the
    // old flow. An older version gets the old fragment and stores the old flow. After that the
    // stored preference decides, and a user on the new flow still falls back to the old fragment
    // with the dialog when offline.
    if (MattingPreferences.isFirstOpen(this)) {
      if (VersionUtils.isNewVersion(this)) {
        if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
          showFragment(getOrCreateNewMattingFragment());
          MattingPreferences.setPreferOldMatting(this, false);
        } else {
          showFragment(getOrCreateMattingFragment());
          showNoNetworkDialog();
          MattingPreferences.setPreferOldMatting(this, true);
        }
      } else {
        showFragment(getOrCreateMattingFragment());
        MattingPreferences.setPreferOldMatting(this, true);
      }
      // Cleared only after a fragment was shown, so every first-open branch has stored a
      // preference before this flag flips.
      MattingPreferences.setFirstOpen(this, false);
    } else if (MattingPreferences.isPreferOldMatting(this)) {
      showFragment(getOrCreateMattingFragment());
    } else {
      if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
        showFragment(getOrCreateNewMattingFragment());
      } else {
        showFragment(getOrCreateMattingFragment());
        showNoNetworkDialog();
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_matting_transfer;
  }

  @Override
  protected void initData() {
    imagePath = getIntent().getStringExtra("image_path");
    forResult = getIntent().getBooleanExtra("for_result", false);
    scene = getIntent().getStringExtra("scene");
    if (imagePath != null && imagePath.startsWith("http")) {
      loadRemoteImage(imagePath);
    } else {
      showMattingContent();
    }
  }

  @Override
  protected void initWindow() {
    setImmersive(true);
  }

  public void switchToMatting() {
    // Added to the back stack so pressing back returns to the fragment shown before.
    replaceFragment(getOrCreateMattingFragment(), true);
  }

  public void switchToNewMatting() {
    if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
      replaceFragment(getOrCreateNewMattingFragment(), true);
    } else {
      // Offline, the current fragment stays and only the dialog appears.
      showNoNetworkDialog();
    }
  }

  public boolean isNewMattingShown() {
    return isNewMattingShown;
  }

  @Override
  public void onBackPressed() {
    // The new fragment may handle back itself; when it returns true and the activity is still
    // alive, the press stops here.
    if (isNewMattingShown() && newMattingFragment.onBackPressed() && !LifecycleUtils.isDestroyed(this)) {
      return;
    }
    super.onBackPressed();
    // The press may have popped a back-stack entry, so the flag is recomputed from whichever
    // fragment now sits in the container.
    isNewMattingShown = getSupportFragmentManager().findFragmentById(R.id.fl_matting_content) instanceof NewMattingFragment;
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // On recreation, any fragments the manager already holds are removed with commitNow before
    // super.onCreate runs, so the fragment that initData places does not join stale ones.
    if (savedInstanceState != null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      fragmentManager.getFragments();
      if (fragmentManager.getFragments().size() > 0) {
        FragmentTransaction transaction =
            fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
          transaction.remove(fragment);
        }
        transaction.commitNow();
        fragmentManager.executePendingTransactions();
      }
    }
    super.onCreate(savedInstanceState);
    // The screen is locked to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps a dialog that is still showing from outliving its window when the
    // activity is destroyed mid-download.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    super.onDestroy();
  }
}
