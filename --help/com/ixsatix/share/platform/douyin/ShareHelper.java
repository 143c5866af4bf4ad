package com.ixsatix.share.platform.douyin;

import androidx.annotation.NonNull;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.ixsatix.share.content.ShareContent;

import java.util.ArrayList;

import callback.ShareListener;

class ShareHelper {

    /**
     * Builds a share request whose media object and state depend on the content type, as set by
     * setContent.
     */
    static Share.Request createRequest(@NonNull ShareContent content) {
        Share.Request request = new Share.Request();
        MediaContent mediaContent = new MediaContent();
        setContent(content, request, mediaContent);
        request.mMediaContent = mediaContent;
        return request;
    }

    /**
     * Only responses of type 4 are handled, and other types are ignored. Codes are translated: 0
     * means success, -2 means cancel, -3 becomes 4, -4 becomes 3, -5 becomes 10, and anything else
     * becomes 8.
     */
    static void parseShareResp(BaseResp baseResp, @NonNull ShareListener listener) {
        // 4: share response
        if (baseResp.getType() == 4) {
            Share.Response response = (Share.Response) baseResp;
            switch (response.errorCode) {
                case 0:
                    listener.onSuccess();
                    break;
                case -2:
                    listener.onCancel();
                    break;
                case -3:
                    listener.onError(4);
                    break;
                case -4:
                    listener.onError(3);
                    break;
                case -5:
                    listener.onError(10);
                    break;
                default:
                    listener.onError(8);
                    //失败
                    break;

            }
        }
    }


    /**
     * Type 2 sends a one-element image list, 3 sends the whole image list, and 4 sends a
     * one-element video list. Image shares set state "ww" and video shares set "ss". Any other
     * type leaves both media and state unset.
     */
    private static void setContent(ShareContent shareContent, Share.Request request, MediaContent mediaContent) {
        int shareType = shareContent.getType();
        switch (shareType) {
            case 2:
                ImageObject imageObject = new ImageObject();
                ArrayList<String> list = new ArrayList<>();
                list.add(shareContent.getImagePath());
                imageObject.mImagePaths = list;
                mediaContent.mMediaObject = imageObject;
                request.mState = "ww";
                break;
            case 3:
                ImageObject imageObjectAlbum = new ImageObject();
                // The image list is copied into a new ArrayList, so the request does not share the
                // content's list.
                imageObjectAlbum.mImagePaths = new ArrayList<>(shareContent.getImageList());
                mediaContent.mMediaObject = imageObjectAlbum;
                request.mState = "ww";
                break;
            case 4:
                VideoObject videoObject = new VideoObject();
                ArrayList<String> videoList = new ArrayList<>();
                videoList.add(shareContent.getVideoPath());
                videoObject.mVideoPaths = videoList;
                mediaContent.mMediaObject = videoObject;
                request.mState = "ss";
                break;
        }
    }
}
