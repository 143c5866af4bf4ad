package com.huaban.android.vendors

import com.google.gson.annotations.SerializedName

/**
 * An HTTP DNS answer: its status and the answer records, each with a record type and its data.
 */
class DnsInfo {
    @SerializedName("Status")
    var status: Int? = null

    @SerializedName("Answer")
    var answer: List<Answer>? = null

    class Answer {
        var name: String? = null
        var type: Int? = null
        var data: String? = null
    }
}
