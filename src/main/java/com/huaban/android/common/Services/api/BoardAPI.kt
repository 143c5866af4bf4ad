package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBBoardResult
import com.huaban.android.common.Models.HBCreateBoard
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's boards.
 */
interface BoardAPI {
    @GET("boards")
    fun fetchMyBoards(): Call<HBBoardResult>

    @POST("boards")
    fun createBoard(@Body board: HBCreateBoard): Call<HBBoardResult>

    @GET("boards/{board_id}")
    fun fetchBoard(@Path("board_id") boardId: Long): Call<HBBoardResult>

    /** The boards offered to people of the job. */
    @GET("jobs/{job_id}/boards")
    fun fetchJobBoards(@Path("job_id") jobId: Long): Call<HBBoardResult>

    /** Follows every board of the list. */
    @FormUrlEncoded
    @POST("boards/follow")
    fun followBoards(@Field("board_ids") boardIds: LongArray): Call<JsonObject>
}
