/*
 * Supplies the painter panel's canvas-size presets and crop-ratio options, and keeps one selected
 * preset in process-wide state. getPreSettingSizeList copies the list from
 * PhotoEditPreSizeConfigManager. It falls back to a hardcoded set only when that list is null or
 * empty, and picks the set by the isFocoApp flag. The no-argument overload derives that flag from
 * the application's app type. The cached selection is separate from the lists: it holds whatever
 * was last set until it is cleared, for as long as this object lives.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.model

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.crop.common.bean.CropRatioBean
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPreSizeConfigManager
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.foundations.sdk.core.NetworkUtils

/**
 * @desc 画布尺寸数据管理
 */
object PainterSizeDataManager {

    /**
     * Null means no preset is cached, both at start and after clearCacheSelectPreSettingSizeInfo.
     */
    private var selectPainterSizeInfo: PainterSizeInfoBean? = null

    fun clearCacheSelectPreSettingSizeInfo() {
        selectPainterSizeInfo = null
    }

    fun getCacheSelectPreSettingSizeInfo(): PainterSizeInfoBean? = selectPainterSizeInfo

    /**
     * Passing null has the same effect as clearCacheSelectPreSettingSizeInfo.
     */
    fun setCacheSelectPreSettingSizeInfo(info: PainterSizeInfoBean?) {
        selectPainterSizeInfo = info
    }


    /**
     * 获取预设可用尺寸列表
     */
    fun getPreSettingSizeList(): MutableList<PainterSizeInfoBean> {
        // Resolves the app type again on every call rather than caching it.
        return getPreSettingSizeList(NetworkUtils.getAppType(IxsatixApplication.getApplication()).isFocoApp())
    }

    /**
     * 获取预设可用尺寸列表
     */
    fun getPreSettingSizeList(isFocoApp: Boolean): MutableList<PainterSizeInfoBean> {
        // A new list is built on every call, so adding or removing entries in the result does not
        // change the config source or lists returned to other callers.
        val preSizeList = mutableListOf<PainterSizeInfoBean>()
        // A null result is treated the same as an empty list.
        val configList: List<PainterSizeInfoBean>? = PhotoEditPreSizeConfigManager.getDateList()
        if (configList != null) {
            preSizeList.addAll(configList)
        }
        // Configured presets win outright: hardcoded entries are never mixed in, even when the
        // config supplies a single item.
        if (preSizeList.isEmpty()) {
            // Each branch adds ten entries. Most Foco entries use createPXInfo, while the other
            // branch ends with four createCMInfo entries.
            if (isFocoApp) {
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Instagram Story",
                        1080f,
                        1920f,
                        R.drawable.ic_photo_edit_pre_setting_size_ins
                    )
                )
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Instagram Post",
                        1080f,
                        1080f,
                        R.drawable.ic_photo_edit_pre_setting_size_ins
                    )
                )
                // Same values as Instagram Story, 1080 and 1920, so the two entries differ only in
                // name and icon.
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Layout(Vertical)",
                        1080f,
                        1920f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_layout
                    )
                )
                // Cover passes the Story values in reverse order, 1920 then 1080.
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Cover",
                        1920f,
                        1080f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_facebook
                    )
                )
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Logo",
                        1080f,
                        1080f,
                        R.drawable.ic_photo_edit_pre_setting_logo
                    )
                )
                // Menu is the first entry built with createMMInfo instead of createPXInfo.
                preSizeList.add(
                    PainterSizeInfoBean.createMMInfo(
                        "Menu",
                        210f,
                        297f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_menu
                    )
                )
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Greeting Card",
                        900f,
                        297f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_menu_greeting_card
                    )
                )
                // Poster's values are exactly double Menu's (420 = 2 × 210, 594 = 2 × 297), and
                // both use createMMInfo. Poster also shares Greeting Card's icon.
                preSizeList.add(
                    PainterSizeInfoBean.createMMInfo(
                        "Poster",
                        420f,
                        594f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_menu_greeting_card
                    )
                )
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "Invitation",
                        1500f,
                        2100f,
                        R.drawable.ic_photo_edit_pre_setting_18n_invitation
                    )
                )
                // Flyer repeats Menu's 210 and 297 with a different icon.
                preSizeList.add(
                    PainterSizeInfoBean.createMMInfo(
                        "Flyer",
                        210f,
                        297f,
                        R.drawable.ic_photo_edit_pre_setting_size_18n_flyer
                    )
                )
            } else {
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "手机海报",
                        1242f,
                        2208f,
                        R.drawable.ic_photo_edit_pre_setting_size_phone_poster
                    )
                )

                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "方形海报",
                        1242f,
                        1242f,
                        R.drawable.ic_photo_edit_pre_setting_size_rect_poster
                    )
                )

                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "横版海报",
                        900f,
                        500f,
                        R.drawable.ic_photo_edit_pre_setting_hor_phone_poster
                    )
                )

                // Repeats 手机海报's 1242 and 2208 values under its own label and icon.
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "手机壁纸/日签",
                        1242f,
                        2208f,
                        R.drawable.ic_photo_edit_pre_setting_hor_phone_poster_wallpaper
                    )
                )

                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "手账",
                        560f,
                        1136f,
                        R.drawable.ic_photo_edit_pre_setting_hor_phone_hand_account
                    )
                )

                // Repeats 方形海报's 1242 by 1242 values with the shared logo icon also used by the
                // Foco Logo entry.
                preSizeList.add(
                    PainterSizeInfoBean.createPXInfo(
                        "LOGO/头像",
                        1242f,
                        1242f,
                        R.drawable.ic_photo_edit_pre_setting_logo
                    )
                )


                // The last four entries switch to createCMInfo, so their values are small decimals
                // such as 2.5 and 3.5 rather than hundreds.
                preSizeList.add(
                    PainterSizeInfoBean.createCMInfo(
                        "证件照一寸",
                        2.5f,
                        3.5f,
                        R.drawable.ic_photo_edit_pre_setting_user_photo_one
                    )
                )

                preSizeList.add(
                    PainterSizeInfoBean.createCMInfo(
                        "证件照二寸",
                        3.5f,
                        4.9f,
                        R.drawable.ic_photo_edit_pre_setting_biz_card
                    )
                )

                // 名片 gives its larger value first (9 then 5), unlike the other createCMInfo
                // entries, which give the smaller value first.
                preSizeList.add(
                    PainterSizeInfoBean.createCMInfo(
                        "名片",
                        9f,
                        5f,
                        R.drawable.ic_photo_edit_pre_setting_user_photo_two
                    )
                )

                preSizeList.add(
                    PainterSizeInfoBean.createCMInfo(
                        "简历（A4纸）",
                        21f,
                        29.7f,
                        R.drawable.ic_photo_edit_pre_setting_resume
                    )
                )

            }
        }
        // Never null: when the config is absent or empty, the list holds one of the two ten-item
        // fallback sets.
        return preSizeList
    }

    /**
     * Builds a new list of six fixed entries on each call. The first constructor argument runs 0
     * to 5 in list order, so each entry's id equals its index.
     */
    fun getCropRatioList(): MutableList<CropRatioBean> {
        val cropRatioList = mutableListOf<CropRatioBean>()
        // Id 0 pairs with the free-ratio icon and label. Ids 1 to 5 follow in the order 1:1, 4:3,
        // 3:4, 16:9 and 9:16, as their resource names show.
        cropRatioList.add(
            CropRatioBean(
                0, R.drawable.photo_edit_crop_ratio_free_sel, R.string.tool_crop_ratio_free
            )
        )
        cropRatioList.add(
            CropRatioBean(
                1, R.drawable.photo_edit_crop_ratio_1_1_sel, R.string.tool_crop_ratio_1_1
            )
        )

        cropRatioList.add(
            CropRatioBean(
                2, R.drawable.photo_edit_crop_ratio_4_3_sel, R.string.tool_crop_ratio_4_3
            )
        )

        cropRatioList.add(
            CropRatioBean(
                3, R.drawable.photo_edit_crop_ratio_3_4_sel, R.string.tool_crop_ratio_3_4
            )
        )

        cropRatioList.add(
            CropRatioBean(
                4, R.drawable.photo_edit_crop_ratio_16_9_sel, R.string.tool_crop_ratio_16_9
            )
        )

        cropRatioList.add(
            CropRatioBean(
                5, R.drawable.photo_edit_crop_ratio_9_16_sel, R.string.tool_crop_ratio_9_16
            )
        )

        return cropRatioList
    }

}
