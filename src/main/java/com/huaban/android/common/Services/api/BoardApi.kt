package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBBoardResult
import com.huaban.android.common.Models.HBCreateBoard
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Board changes of the pin editor.
 */
interface BoardApi {
    @POST("boards")
    fun createBoard(@Body board: HBCreateBoard): Call<HBBoardResult>
}
