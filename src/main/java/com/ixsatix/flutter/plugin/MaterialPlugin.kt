/*
 * Serves the "fetchMaterialFilters" call on the "material" Flutter channel. It reads an integer
 * "position" argument and requests filters from OrgFilterDataService. The resulting stream is
 * handed to a ResultSubscriber that answers the Flutter result. Success sends a JSON string that
 * wraps the raw response body under "items". Failure sends a map carrying success false and an
 * error text, so the Dart side receives two different shapes.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.filters.OrgFilterDataService
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber
import retrofit2.Response
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonConverter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("material")
class MaterialPlugin {

    @FlutterCall(FETCH_MATERIAL_FILTERS)
    fun fetchMaterialFilters(call: MethodCall, result: MethodChannel.Result) {
        // When "position" is absent, the method returns without calling result.
        val fontId = call.argument<Int>("position") ?: return

        // Each call gets its own subscriber bound to this call's result.
        OrgFilterDataService.getFilters(fontId, false)
            .subscribe(ResultSubscriber(result))
    }

    class ResultSubscriber(private val result: MethodChannel.Result) :
        DisposeResponseSubscriber<Response<String>>() {

        override fun onSuccess(t: Response<String>?) {
            handleResponse(t)
        }

        override fun onFailure(e: ApiException) {
            // A null exception message falls back to "Error!".
            result.success(
                mapOf(
                    "success" to false,
                    "error" to (e.message ?: "Error!")
                )
            )
        }

        private fun handleResponse(response: Response<String>?) {
            // A null response or a null body becomes an empty string, so "items" is "" rather than
            // null.
            val jsonBody = response?.body() ?: ""
            result.success(
                JsonConverter.getInstance().toJson(
                    mapOf(
                        "success" to true,
                        "items" to jsonBody
                    )
                )
            )
        }
    }

    companion object {
        private const val FETCH_MATERIAL_FILTERS = "fetchMaterialFilters"
    }
}
