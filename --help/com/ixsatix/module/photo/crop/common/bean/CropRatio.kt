package com.ixsatix.module.photo.crop.common.bean

/**
 * Source-only marker for the Int ratio codes 0 to 5; nothing of it remains at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class CropRatio {
    companion object {
        const val FREE = 0 // 自由

        const val RATIO_1_1 = 1 // 1:1

        const val RATIO_4_3 = 2 // 4:3

        const val RATIO_3_4 = 3 // 3:4

        const val RATIO_16_9 = 4 // 16:9

        const val RATIO_9_16 = 5 // 9:16
    }
}
