/*
 * Declares the Retrofit calls for a user's collections: fetch one, fetch all of a user's, create,
 * update, delete and reorder. Each method returns an unstarted Call, which runs only when the
 * caller executes or enqueues it. Create and update both send an HBCreateCollection as the request
 * body, serialized by the Retrofit converter. Fetch and create answer with an HBCollectionResult,
 * while update and delete answer with a single HBCollection.
 */
package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Models.HBCollectionResult
import com.huaban.android.common.Models.HBCreateCollection
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Collections: named groups of a user's boards, in the user's order.
 */
interface CollectionService {
    @GET("collections/{collection_id}")
    fun fetchCollection(@Path("collection_id") collectionId: Long): Call<HBCollectionResult>

    @GET("users/{user_id}/collections")
    fun fetchCollectionByUserID(@Path("user_id") userId: Long): Call<HBCollectionResult>

    @POST("collections")
    fun createCollection(@Body collection: HBCreateCollection): Call<HBCollectionResult>

    /**
     * The update goes out as a POST to the collection's own path, with the body first and the id
     * second in the argument list.
     */
    @POST("collections/{collection_id}")
    fun updateCollection(@Body collection: HBCreateCollection, @Path("collection_id") collectionId: Long): Call<HBCollection>

    @DELETE("collections/{collection_id}")
    fun deleteCollection(@Path("collection_id") collectionId: Long): Call<HBCollection>

    /** Moves the collection behind the collection after, or first when after is null. */
    @FormUrlEncoded
    @POST("collections/{collection_id}/sort")
    fun sortCollection(@Path("collection_id") collectionId: Long, @Field("after") after: Long?): Call<JsonObject>
}
