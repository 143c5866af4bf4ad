package com.huaban.android.ad

/**
 * ==================================================
 * <p/>
 * 广告相关常量
 * <p/>
 * <p/>
 * ==================================================
 */
class AdConstant {
    companion object  {
        /**
         * Must differ from other request codes handled by the same screen.
         */
        val PERMISSION_REQUEST_CODE = 7722
        val POSITION_ID_SPLASH = 54
    }
}
