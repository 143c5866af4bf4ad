package com.ixsatix.rustlib.mobile

/**
 * Nullable fields are optional. timeoutSecs is unsigned, so a negative timeout cannot be
 * expressed.
 */
data class JalroTraModel (
    var endpoint: kotlin.String
    , var requestType: JalroTraType
    , var path: kotlin.String
    , var queries: kotlin.collections.Map<kotlin.String, kotlin.String>?
    , var headers: kotlin.collections.Map<kotlin.String, kotlin.String>?
    , var json: kotlin.String?
    , var form: kotlin.String?
    , var timeoutSecs: kotlin.ULong?
    , var ignoreCredential: kotlin.Boolean?
) {
    companion object
}
