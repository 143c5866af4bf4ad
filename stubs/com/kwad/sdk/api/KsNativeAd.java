// Stand-in for the Kuaishou ad SDK: a loaded native ad (never handed out: every native load answers "no ad").
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayPaused();

        void onVideoPlayResume();
    }

    int getInteractionType();

    int getMaterialType();

    List<KsImage> getImageList();

    String getAppName();

    String getActionDescription();

    void setDownloadListener(KsApkDownloadListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                                    AdInteractionListener listener);

    void reportAdVideoPlayStart();

    void reportAdVideoPlayEnd();
}
