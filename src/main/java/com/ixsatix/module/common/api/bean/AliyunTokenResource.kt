package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep

/**
 * The upload token of one file: where it goes in OSS (upload_rule) and the STS credentials
 * (token_info); contentId is the content id the server gave, when one was asked for.
 */
@Keep
class AliyunTokenResource(
    val upload_rule: UploadRule,
    val token_info: TokenInfo,
    val contentId: String? = null
) {
    @Keep
    class UploadRule(val endpoint: String, val bucket: String, val save_path: String, val final_url: String)

    @Keep
    class TokenInfo(val security_token: String, val access_key_id: String, val access_key_secret: String)
}
