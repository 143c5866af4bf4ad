package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBBoardResult
import com.huaban.android.common.Models.HBCreateBoard
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The signed-in user's boards.
 */
interface BoardAPI {
    @GET("boards")
    fun fetchMyBoards(): Call<HBBoardResult>

    @POST("boards")
    fun createBoard(@Body board: HBCreateBoard): Call<HBBoardResult>
}
