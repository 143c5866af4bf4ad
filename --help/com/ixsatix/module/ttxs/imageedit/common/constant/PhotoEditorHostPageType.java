package com.ixsatix.module.ttxs.imageedit.common.constant;

/**
 * No retention is given, so the default CLASS retention applies.
 */
public @interface PhotoEditorHostPageType {

    String HOST_PAGE_IMG_MARK_TYPE="host_page_img_mark_type";
    String HOST_PAGE_VIDEO_TYPE="host_page_video_type";
    String HOST_PAGE_JIGSAW_TYPE="host_page_jigsaw_type";
    String HOST_PAGE_PHOTO_TEMPLATE_TYPE="host_page_photo_template_type";

}
