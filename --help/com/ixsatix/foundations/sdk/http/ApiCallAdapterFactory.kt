package com.ixsatix.foundations.sdk.http

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets API interfaces return ApiCall<T> and Observable<ApiObservable<T>>.
 */
internal class ApiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val raw = getRawType(returnType)
        if (returnType !is ParameterizedType) return null
        val inner = getParameterUpperBound(0, returnType)
        return when {
            raw == ApiCall::class.java -> ApiCallAdapter<Any>(inner)
            raw == Observable::class.java && inner is ParameterizedType && getRawType(inner) == ApiObservable::class.java ->
                ObservableAdapter<Any>(getParameterUpperBound(0, inner))
            else -> null
        }
    }

    private class ApiCallAdapter<T>(private val bodyType: Type) : CallAdapter<T, ApiCall<T>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): ApiCall<T> = object : ApiCall<T> {
            override fun execute(): ApiObservable<T> = ApiObservable.of(call.execute())

            override fun enqueue(callback: ApiCallback<T>) {
                val apiCall = this
                call.enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) =
                        callback.onResponse(apiCall, ApiObservable.of(response))

                    override fun onFailure(call: Call<T>, t: Throwable) = callback.onFailure(apiCall, t)
                })
            }

            override fun cancel() = call.cancel()
        }
    }

    private class ObservableAdapter<T>(private val bodyType: Type) : CallAdapter<T, Observable<ApiObservable<T>>> {
        override fun responseType(): Type = bodyType

        override fun adapt(call: Call<T>): Observable<ApiObservable<T>> =
            Observable.fromCallable { ApiObservable.of(call.clone().execute()) }
    }
}
