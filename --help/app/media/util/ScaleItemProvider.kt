package app.media.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DisplayUtils
import com.ixsatix.foundations.sdk.core.SystemUtils
import com.ixsatix.module.imagepicker.data.MediaScaleItem

object ScaleItemProvider {
    fun getStitchLabel(): String {
        return IxsatixApplication.getContext().getString(R.string.picker_collage_scale_stitch)
    }

    val scaleItems: MutableList<MediaScaleItem>
        /**
         * 获取图片合成尺寸选项
         */
        get() {
            val scaleItems: MutableList<MediaScaleItem> = ArrayList<MediaScaleItem>()
            scaleItems.add(
                MediaScaleItem(
                    getStitchLabel(),
                    R.drawable.ic_stitchpic_nor,
                    R.drawable.ic_stitchpic_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "1:1",
                    R.drawable.ic_scale_1_1_nor,
                    R.drawable.ic_scale_1_1_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "3:4",
                    R.drawable.ic_scale_3_4_nor,
                    R.drawable.ic_scale_3_4_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "4:3",
                    R.drawable.ic_scale_4_3_nor,
                    R.drawable.ic_scale_4_3_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "16:9",
                    R.drawable.ic_scale_16_9_nor,
                    R.drawable.ic_scale_16_9_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "9:16",
                    R.drawable.ic_scale_9_16_nor,
                    R.drawable.ic_scale_9_16_active
                )
            )
            //3:2 复用 16:9 的图标
            scaleItems.add(
                MediaScaleItem(
                    "3:2",
                    R.drawable.ic_scale_16_9_nor,
                    R.drawable.ic_scale_16_9_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "2:3",
                    R.drawable.ic_scale_2_3_nor,
                    R.drawable.ic_scale_2_3_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "2:1",
                    R.drawable.ic_scale_2_1_nor,
                    R.drawable.ic_scale_2_1_active
                )
            )
            scaleItems.add(
                MediaScaleItem(
                    "1:2",
                    R.drawable.ic_scale_1_2_nor,
                    R.drawable.ic_scale_1_2_active
                )
            )
            return scaleItems
        }

    /**
     * 计算不同尺寸下的合成模式下的展示列表数目
     */
    fun getSpanCount(view: View): Int {
        val m = findActivity(view)
        val count: Int
        if (SystemUtils.isLandscape(m)) {
            //横屏为4列
            count = 4
        } else {
            val screenwidth = DisplayUtils.getScreenWidth(m)
            if (screenwidth < DisplayUtils.dp2px(m, 575f)) {
                count = 4
            } else if (screenwidth < DisplayUtils.dp2px(m, 768f)) {
                count = 5
            } else if (screenwidth < DisplayUtils.dp2px(m, 992f)) {
                count = 5
            } else {
                count = 7
            }
        }

        return count
    }

    fun findActivity(view: View): Activity? {
        var context: Context? = view.getContext()
        if (context is Activity) {
            return context
        }
        while (context is ContextWrapper) {
            context = context.getBaseContext()
            if (context is Activity) {
                return context
            }
        }
        return null
    }
}
