package com.ixsatix.module.ttxs.photoedit.shadow;

/**
 * 图片编辑的业务来源
 */
public interface ImageMarkBizFrom {
    /**
     * Each constant names one business source for image editing; keep values distinct.
     */
    String I18N_PICK_IMAGE_MATTING = "i18n_pick_image_matting";
    String I18N_TEMPLATE_REPLACE = "i18n_template_replace";
}
