/*
 * Declares generic Retrofit endpoints for PUT, DELETE, GET and POST, where the caller supplies the
 * URL, query parameters and headers on each call. Each method returns an RxJava 2 Observable, so
 * the Retrofit instance that creates it needs an RxJava 2 call adapter.
 */
package com.huaban.android.gnb.impl;

import androidx.annotation.Keep;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@Keep
public interface HuabanFoundationApiService {

    /**
     * Wrapping the body in Response keeps the status code and headers, so non-2xx statuses arrive
     * as emitted values.
     */
    @PUT
    Observable<Response<String>> PUT(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> parameters, @HeaderMap Map<String, Object> headers);

    @DELETE
    Observable<Response<String>> DELETE(@Url String url, @QueryMap Map<String, Object> parameters, @HeaderMap Map<String, Object> headers);

    @GET
    Observable<Response<String>> GET(@Url String url, @QueryMap Map<String, Object> parameters, @HeaderMap Map<String, Object> headers);

    @POST
    Observable<Response<String>> POST(@Url String url, @Body RequestBody body, @QueryMap Map<String, Object> parameters, @HeaderMap Map<String, Object> headers);

}
