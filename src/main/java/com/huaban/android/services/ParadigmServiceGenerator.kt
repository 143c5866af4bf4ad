package com.huaban.android.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.gson.JsonObject
import com.huaban.android.common.Services.HBServiceGenerator
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** One pin of a recommender log: its id and the context the recommender gave it. */
data class HBParadigmItem(val itemId: String, val context: String?)

/** What the user did (actionType) with the items, by the user's id or, signed out, the device's. */
data class HBParadigmLog(val items: List<HBParadigmItem>, val actionType: String, val userId: String)

/** The recommender's log of what was shown and done, sent to the API host. */
interface ParadigmService {
    @POST("recommend/logs")
    fun log(@Body log: HBParadigmLog): Call<JsonObject>
}

object ParadigmServiceGenerator {
    /** The log service (the same for debug builds). */
    fun createService(debug: Boolean): ParadigmService = HBServiceGenerator.createService(ParadigmService::class.java)

    /** The device's id, for a user who is not signed in. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
