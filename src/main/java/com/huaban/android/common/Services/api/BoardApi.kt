package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBBoardResult
import com.huaban.android.common.Models.HBCreateBoard
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBBoardFollowers
import com.huaban.android.common.Models.HBSearchResult
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The boards: the signed-in user's, a user's, a category's, a job's, and their changes.
 */
interface BoardApi {
    @POST("boards")
    fun createBoard(@Body board: HBCreateBoard): Call<HBBoardResult>

    @GET("boards")
    fun fetchMyBoards(): Call<HBBoardResult>

    /** Every board of the user, in one answer. */
    @GET("users/{user_id}/boards")
    fun fetchAllBoards(@Path("user_id") userId: Long, @Query("limit") limit: String = "all"): Call<HBBoardResult>

    @GET("boards/{board_id}")
    fun fetchBoard(@Path("board_id") boardId: Long): Call<HBBoardResult>

    /** The boards offered to people of the job. */
    @GET("jobs/{job_id}/boards")
    fun fetchJobBoards(@Path("job_id") jobId: Long): Call<HBBoardResult>

    /** Follows every board of the list. */
    @FormUrlEncoded
    @POST("boards/follow")
    fun followBoards(@Field("board_ids") boardIds: LongArray): Call<JsonObject>

    @POST("boards/{board_id}")
    fun updateBoard(@Body board: HBCreateBoard, @Path("board_id") boardId: Long): Call<HBBoardResult>

    @DELETE("boards/{board_id}")
    fun deleteBoard(@Path("board_id") boardId: Long): Call<JsonObject>

    @POST("boards/{board_id}/follow")
    fun followBoard(@Path("board_id") boardId: Long): Call<JsonObject>

    @POST("boards/{board_id}/unfollow")
    fun unfollowBoard(@Path("board_id") boardId: Long): Call<JsonObject>

    /** A page of the board's followers, from the one after max (the first page when null). */
    @GET("boards/{board_id}/followers")
    fun fetchFollowers(@Path("board_id") boardId: Long, @Query("max") max: Long?, @Query("limit") limit: Int): Call<HBBoardFollowers>

    /** A page of the category's boards, from the one after max (the first page when null). */
    @GET("categories/{category_id}/boards")
    fun fetchBoardInCategory(@Path("category_id") categoryId: String, @Query("max") max: Long?, @Query("limit") limit: Int): Call<HBBoardResult>

    @GET("users/{urlname}/following/boards")
    fun fetchFollowingBoardsWithPage(@Path("urlname") userUrlName: String, @Query("page") page: Int?, @Query("limit") limit: Int?): Call<HBBoardResult>

    /** A page of the boards the pin was collected into, from the one after max (the first page when null). */
    @GET("pins/{pin_id}/repined_boards")
    fun fetchRepinnedBoardsWithPinId(@Path("pin_id") pinId: Long, @Query("max") max: Long?, @Query("limit") limit: Int): Call<HBBoardResult>

    /** Boards found for the keyword, in the category (all when null), page page. */
    @GET("search/boards")
    fun searchBoard(@Query("q") keyword: String?, @Query("category") category: String?, @Query("page") page: Int,
                    @Query("limit") limit: Int): Call<HBSearchResult>

    /** The signed-in user's boards found for the keyword, page page. */
    @GET("search/boards/mine")
    fun searchMyBoards(@Query("q") keyword: String?, @Query("page") page: Int, @Query("limit") limit: Int): Call<HBSearchResult>
}
