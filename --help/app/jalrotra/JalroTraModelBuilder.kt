package app.jalrotra

import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.JalroTraType

/**
 * Mutable copy of a JalroTraModel; headers are the only field a method here changes.
 */
data class JalroTraModelBuilder private constructor(
    private val endpoint: String,
    private val requestType: JalroTraType,
    private val path: String,
    private val queries: MutableMap<String, String>?,
    private var headers: MutableMap<String, String>?,
    private val json: String?,
    private val form: String?,
    private val timeoutSecs: ULong?,
    private val ignoreCredential: Boolean?
) {

    fun build(): JalroTraModel {
        return JalroTraModel(
            endpoint,
            requestType,
            path,
            queries,
            headers,
            json,
            form,
            timeoutSecs,
            ignoreCredential
        )
    }

    /**
     * Merges pairs into the headers, creating the map when there is none; a repeated key takes the
     * new value.
     */
    fun addHeaders(
        pairs: Map<String, String>,
    ) = this.apply {
        if (this.headers == null) {
            this.headers = HashMap()
        }
        this.headers?.putAll(pairs)
    }

    companion object {
        fun JalroTraModel.of(): JalroTraModelBuilder {
            return fromModel(this)
        }

        /**
         * Queries and headers are copied with toMutableMap, so adding headers never alters the
         * source model's maps.
         */
        fun fromModel(requestModel: JalroTraModel): JalroTraModelBuilder {
            return JalroTraModelBuilder(
                requestModel.endpoint,
                requestModel.requestType,
                requestModel.path,
                requestModel.queries?.toMutableMap(),
                requestModel.headers?.toMutableMap(),
                requestModel.json,
                requestModel.form,
                requestModel.timeoutSecs,
                requestModel.ignoreCredential
            )
        }
    }
}
