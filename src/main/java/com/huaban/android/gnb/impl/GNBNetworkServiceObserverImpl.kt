/*
 * Implements a network provider that copies a request config into a RequestModel, dispatches it by
 * HTTP method to one shared API service, and reports the outcome through a callback. Each request
 * observable first passes a transformer that fails when the response body is null, then a
 * scheduler transformer from RxUtils. A successful response becomes a response-info model: the
 * x-pagination header becomes page info and the body string becomes a list of maps or a single
 * map. Failures at any stage reach the callback as a CallbackError with a null model.
 */
package com.huaban.android.gnb.impl

import com.ixsatix.foundations.framework.rx.RxUtils
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.errors.CallbackError
import com.ixsatix.gnb.models.GNBPageInfoModel
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.gnb.models.GNBResponseInfoModel
import com.ixsatix.gnb.services.NetworkProvider
import com.ixsatix.module.common.api.bean.RequestModel
import com.huaban.android.common.Services.HBServiceGenerator
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.observers.DisposableObserver
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

class GNBNetworkServiceObserverImpl : NetworkProvider {

    /**
     * Created on first use and then reused for every request, whatever host the request names.
     */
    private val apiServiceLazy: Lazy<HuabanFoundationApiService> =
        lazy { HBServiceGenerator.createService(HuabanFoundationApiService::class.java) }

    override fun networkProviderDidGetNetworkType(callback: (isWifi: Boolean?, netType: String?, error: CallbackError?) -> Unit) {

    }

    override fun networkProviderDidRequest(
        config: GNBRequestConfigModel,
        callback: (responseModel: GNBResponseInfoModel?, error: CallbackError?) -> Unit
    ) {
        // An empty method is rejected before any request is built; a non-empty but unknown method
        // still falls through to GET in requestServer.
        if (config.method.isEmpty()) {
            callback(null, CallbackError("请求方式为空"))
            return
        }

        val requestModel = RequestModel().apply {
            method = config.method
            host = config.host
            path = config.path
            headers = config.headers
            query = config.query
            // The config body becomes params, which POST and PUT serialize as JSON, while GET and
            // DELETE send it only when query is empty.
            params = config.body
        }

        // Results reach the callback only from onNext or onError; onComplete adds no further call.
        requestServer(requestModel).subscribe(object : DisposableObserver<Response<String>>() {
            override fun onNext(data: Response<String>) {
                val resp = this@GNBNetworkServiceObserverImpl.parseResponseInfo(data)
                // parseResponseInfo returns null on any parse failure, so such failures are
                // reported here as a null response rather than through onError.
                if (resp?.responseData == null) {
                    callback(null, CallbackError("Response is null"))
                } else {
                    callback(resp, null)
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {
                callback(null, CallbackError(e.message))
            }
        })
    }

    fun requestServer(requestModel: RequestModel): Observable<Response<String>> {
        // Matching ignores case because of uppercase(): "patch" and "get" both go to requestGet,
        // since only DELETE, POST and PUT have their own branches.
        return when (requestModel.method.uppercase()) {
            "DELETE" -> this.requestDelete(requestModel)
            "POST" -> this.requestPost(requestModel)
            "PUT" -> this.requestPut(requestModel)
            else -> this.requestGet(requestModel)
        }
    }

    private fun requestPost(requestModel: RequestModel): Observable<Response<String>> {
        requestModel.apply {
            val requestBody = JsonHelper.get().toJsonStringDisableSpecial(this.params)
                .toRequestBody("application/json".toMediaTypeOrNull())

            val apiService2 = this@GNBNetworkServiceObserverImpl.getApiService2(this.host)
            val observable = apiService2.POST(this.path, requestBody, this.query, this.headers)

            // The !! turns a null observable from the service into a NullPointerException thrown
            // from this call, before anything is subscribed.
            return observable?.let {
                this@GNBNetworkServiceObserverImpl.applyResponseHandling(it)
            }!!
        }
    }

    private fun requestDelete(requestModel: RequestModel): Observable<Response<String>> {
        requestModel.apply {
            // Query takes priority when it is non-empty: with query {a=1} and params {b=2}, only
            // a=1 is sent and params is ignored.
            val params = if (this.query.isEmpty()) {
                this.params
            } else {
                this.query
            }

            val apiService2 = this@GNBNetworkServiceObserverImpl.getApiService2(this.host)
            val observable = apiService2.DELETE(this.path, params, this.headers)
            return observable?.let {
                this@GNBNetworkServiceObserverImpl.applyResponseHandling(it)
            }!!
        }

    }

    private fun requestGet(requestModel: RequestModel): Observable<Response<String>> {
        requestModel.apply {
            // Uses the same choice as DELETE: params is sent only when query is empty.
            val params = if (this.query.isEmpty()) {
                this.params
            } else {
                this.query
            }

            val apiService2 = this@GNBNetworkServiceObserverImpl.getApiService2(this.host)
            val observable = apiService2.GET(this.path, params, this.headers)

            return observable?.let {
                this@GNBNetworkServiceObserverImpl.applyResponseHandling(it)
            }!!
        }


    }


    private fun requestPut(requestModel: RequestModel): Observable<Response<String>> {
        requestModel.apply {
            // Serialized the same way as POST: params becomes the JSON body, while query and
            // headers are passed separately.
            val reqBody = JsonHelper.get().toJsonStringDisableSpecial(this.params)
                .toRequestBody("application/json".toMediaTypeOrNull())

            val apiService2 = this@GNBNetworkServiceObserverImpl.getApiService2(this.host)
            val observable = apiService2.PUT(this.path, reqBody, this.query, this.headers)

            return observable?.let {
                this@GNBNetworkServiceObserverImpl.applyResponseHandling(it)
            }!!
        }

    }

    private fun parseResponseInfo(response: Response<String>): GNBResponseInfoModel? {
        return try {
            // The header is read as a JSON object with integer num, size and total; a missing key
            // or malformed JSON throws, and the whole parse then returns null.
            val pagination = response.headers().get("x-pagination")
            val pageInfoModel: GNBPageInfoModel? = if (!pagination.isNullOrEmpty()) {
                val jsonObject = JSONObject(pagination)
                val iNum: Int = jsonObject.getInt("num")
                val iSize: Int = jsonObject.getInt("size")
                val iTotal: Int = jsonObject.getInt("total")

                GNBPageInfoModel(iNum, iSize, iTotal)
            } else {
                null
            }

            // A body starting with '[' is a JSON array, anything else is parsed as an object
            val body = response.body()
            // Null bodies never reach this point because checkResponseBody rejects them; a
            // non-null empty body makes body[0] throw, and the catch turns that into a null
            // result.
            val bodyObj: Any = if (body != null && body[0] == '[') {
                JsonHelper.get().gsonToListMapsFixNum(body)
            } else {
                JsonHelper.get().gsonToMapsFixNum(body)
            }
            GNBResponseInfoModel(bodyObj, pageInfoModel)
        } catch (e: Exception) {
            // The exception is printed and swallowed, so onNext receives null and reports
            // "Response is null".
            e.printStackTrace()
            null
        }
    }



    private fun <T> applyResponseHandling(observable: Observable<Response<T>>): Observable<Response<T>> {
        // The body check runs before the scheduler transformer, so a null-body failure travels
        // through the same stream as network errors.
        return observable.compose(responseTransformer()).compose(RxUtils.gdioScheduler())
    }

    private fun <T> responseTransformer(): ObservableTransformer<Response<T>, Response<T>> {
        return ObservableTransformer { upstream ->
            flatMapResponse(upstream)
        }
    }

    companion object {
        private fun <T> flatMapResponse(upstream: Observable<Response<T>>): ObservableSource<Response<T>> {
            return upstream.flatMap { tResponse ->
                checkResponseBody(tResponse)
            }
        }

        private fun <T> checkResponseBody(tResponse: Response<T>): Observable<Response<T>> {
            // A null body with an error body becomes an HttpException that carries the response; a
            // null body without one becomes a NullPointerException. Either one reaches onError,
            // and its message is passed to the callback.
            if (tResponse.body() == null) {
                if (tResponse.errorBody() != null) {
                    throw HttpException(tResponse)
                } else {
                    throw kotlin.NullPointerException("tResponse.body() is null")
                }
            }
            return Observable.just(tResponse)
        }
    }

    /**
     * Returns the single lazily created service for any host value.
     */
    private fun getApiService2(host: String?): HuabanFoundationApiService {
        return this.getService()
    }

    private fun getService(): HuabanFoundationApiService {
        return apiServiceLazy.value
    }
}
