package com.oblatix.adsdk.app

import androidx.annotation.Keep

/**
 *@description 配置数据
 */
@Keep
class OblatixAdSdkConfig private constructor(
    val mediaId: String,
    val userId: String,
    val sessionId: String,

    val oaidCert: String,
    val wxAPPid: String,
    val areaId: String,
    val debug: Boolean,
    var isIntl: Int,
    var isTest: Int,
    val privacyConfig: OblatixPrivacyConfig
) {

    @Keep
    class Builder {
        private var debug: Boolean = false
        /**
         * If this is left empty, init rejects the config and returns false.
         */
        private var mediaId: String = ""
        private var userId: String = ""
        private var sessionId: String = ""
        /**
         * -1 means unset, and init then reuses the stored flag. The setters below only ever
         * produce 1 or 0.
         */
        private var isIntl: Int = -1
        private var isTest: Int = -1
        private var oaidCert: String = ""
        private var wxAPPid: String = ""
        private var areaId: String = ""
        /**
         * An empty object body compiles only because every interface member has a default.
         */
        private var privacyConfig: OblatixPrivacyConfig = object : OblatixPrivacyConfig {

        }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setMediaId(mediaId: String): Builder {
            this.mediaId = mediaId
            return this
        }

        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setSessionId(sessionId: String): Builder {
            this.sessionId = sessionId
            return this
        }

        fun isIntl(isIntl: Boolean): Builder {
            this.isIntl = if (isIntl) 1 else 0
            return this
        }

        fun isTest(isTest: Boolean): Builder {
            this.isTest = if (isTest) 1 else 0
            return this
        }


        fun setOaidCert(oaidCert: String): Builder {
            this.oaidCert = oaidCert
            return this
        }

        fun setAreaId(areaId: String): Builder {
            this.areaId = areaId
            return this
        }

        fun setWXAppid(wxAPPid: String): Builder {
            this.wxAPPid = wxAPPid
            return this
        }

        /**
         * 隐私配置
         */
        fun setPrivacyConfig(privacyConfig: OblatixPrivacyConfig): Builder {
            this.privacyConfig = privacyConfig
            return this
        }


        /**
         * This is the only way to create OblatixAdSdkConfig, since its constructor is private.
         * Values are not checked here; init validates mediaId.
         */
        fun build(): OblatixAdSdkConfig {
            return OblatixAdSdkConfig(
                mediaId,
                userId,
                sessionId,
                oaidCert,
                wxAPPid,
                areaId,
                debug,
                isIntl,
                isTest,
                privacyConfig
            )
        }
    }
}
