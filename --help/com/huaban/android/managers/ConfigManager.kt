package com.huaban.android.managers

import com.huaban.android.common.Services.HBHostManager

class ConfigManager {
    companion object {
        /**
         * This is the page size fetchBoards uses when no limit is passed.
         */
        val DEFAULT_PAGE_LIMIT = 20
        val HEIGHT_WIDTH_PROPORTION_THRESHOLD = 2.5

        fun hostByBucket(bucketName: String): String = if (HBHostManager.HB_IMAGE_HTTPS) "https://$bucketName.${HBHostManager.HB_IMAGE_HOST}" else "http://$bucketName.${HBHostManager.HB_IMAGE_HOST}"

        fun hostByBucketId(): String = HBHostManager.HB_IMAGE_HOST_FULL
    }
}
