package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBPinResult
import com.huaban.android.common.Models.HBRePinChecker
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBMultiCategoryPins
import com.huaban.android.common.Models.HBRecommendWordResult
import com.huaban.android.common.Models.HBSearchHint
import com.huaban.android.common.Models.HBCategoryPinsResult
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Models.HBSearchResult
import retrofit2.http.DELETE
import retrofit2.http.Query
import rx.Observable

/**
 * Collecting pins: a repin of another pin, a web image, or an uploaded file, into one of the user's
 * boards.
 */
interface PinApi {
    /** Whether the user already collected this pin, and where. */
    @GET("pins/{pin_id}/repin")
    fun checkRepin(@Path("pin_id") pinId: Long?): Call<HBRePinChecker>

    @FormUrlEncoded
    @POST("pins")
    fun repin(@Field("board_id") boardId: Long, @Field("via") pinId: Long, @Field("text") text: String): Call<HBPinResult>

    @FormUrlEncoded
    @POST("pins")
    fun pinToBoard(@Field("board_id") boardId: Long, @Field("text") text: String, @Field("link") link: String?,
                   @Field("img_url") imageUrl: String?, @Field("media_type") mediaType: String?,
                   @Field("video") video: String?): Call<HBPinResult>

    @FormUrlEncoded
    @POST("pins")
    fun pinToBoardWithFileId(@Field("board_id") boardId: Long, @Field("text") text: String, @Field("file_id") fileId: Long,
                             @Field("is_private") isPrivate: Boolean = false): Call<HBPinResult>

    @GET("pins/{pin_id}")
    fun fetchPin(@Path("pin_id") pinId: Long): Observable<HBPinResult>

    @POST("pins/{pin_id}/like")
    fun likePinWithPinId(@Path("pin_id") pinId: Long): Call<JsonObject>

    @DELETE("pins/{pin_id}/like")
    fun unlikePinWithPinId(@Path("pin_id") pinId: Long): Call<JsonObject>

    /** Moves the pin to the board and sets its text and link (a null link is left as it is). */
    @FormUrlEncoded
    @POST("pins/{pin_id}")
    fun updatePinWithPin(@Path("pin_id") pinId: Long, @Field("board_id") boardId: Long?, @Field("text") text: String,
                         @Field("link") link: String?): Call<HBPinResult>

    @DELETE("pins/{pin_id}")
    fun deletePin(@Path("pin_id") pinId: Long): Call<JsonObject>

    /** Words to search for: limit of them, the first hotLimit hot ones (the server's choice when null). */
    @GET("search/recommends")
    fun fetchSearchRecommendWord(@Query("hot_limit") hotLimit: Int?, @Query("limit") limit: Int): Call<HBRecommendWordResult>

    /** The words the server offers for what the user typed. */
    @GET("search/hint")
    fun fetchHintsBySearchKeyword(@Query("q") keyword: String): Call<HBSearchHint>

    /** Pins of the categories (ids joined by commas): page page, limit of them. */
    @GET("categories/pins")
    fun fetchMultiCategoryPinsWithCategories(@Query("categories") categoryIds: String, @Query("page") page: Long,
                                             @Query("limit") limit: Int): Observable<HBMultiCategoryPins>

    /**
     * A page of a pin list, from the pin after max (the first page when null): "all" (the newest
     * pins), "following" (of the users and boards the signed-in user follows), "jobs/<id>" (chosen
     * for a job), "boards/<id>", "users/<id>" (the user's pins), "users/<id>/likes", "pins/<id>/recommend"
     * (shown under a pin) or "videos" (of the category when one is given).
     */
    @GET("{list}/pins")
    fun fetchPins(@Path("list", encoded = true) list: String, @Query("max") max: Long?, @Query("limit") limit: Int,
                  @Query("category") category: String? = null): Observable<HBPinResult>

    /** A page of the category's pins, with the explores of the category. */
    @GET("categories/{category_id}/pins")
    fun fetchCategoryPins(@Path("category_id") categoryId: String, @Query("max") max: Long?, @Query("limit") limit: Int): Observable<HBCategoryPinsResult>

    /** The explore, with a page of its pins and the explores beside it. */
    @GET("explore/{urlname}")
    fun fetchExplorePins(@Path("urlname") urlname: String, @Query("max") max: Long?, @Query("limit") limit: Int): Observable<HBExplore>

    /** Pins found for the keyword, in the category (all when null), page page; only the signed-in user's when mine. */
    @GET("search/pins")
    fun searchPins(@Query("q") keyword: String?, @Query("category") category: String?, @Query("page") page: Long,
                   @Query("limit") limit: Int, @Query("mine") mine: Boolean? = null): Observable<HBSearchResult>
}
