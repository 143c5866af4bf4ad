package com.huaban.android.common.Services.api;

import com.google.gson.JsonObject;
import com.huaban.android.common.Models.HBAccessToken;
import com.huaban.android.common.Models.HBFile;
import com.huaban.android.common.Models.HBUser;
import com.huaban.android.common.Services.FileRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sign-in, registration and the signed-in user. Tokens come from "oauth/access_token", the
 * endpoint whose refresh form (grant_type, refresh_token) the service interceptor posts itself.
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("oauth/access_token")
    Observable<HBAccessToken> login(@Field("username") String username, @Field("password") String password,
                                    @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("oauth/access_token")
    Observable<HBAccessToken> loginViaThirdPart(@Field("sns_uid") String id, @Field("sns_name") String name,
                                                @Field("platform") String platform, @Field("sns_token") String token,
                                                @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("register")
    Observable<HBAccessToken> registerWithPhone(@Field("tel") String phone, @Field("captcha") String code,
                                                @Field("password") String password, @Field("username") String username,
                                                @Field("sns_uid") String snsUid);

    @GET("users/me")
    Observable<HBUser> fetchCurrentUserInfo();

    @POST("logout")
    Call<JsonObject> logout();

    /** Uploads an image file; its id then pins it to a board. */
    @POST("upload")
    Call<HBFile> uploadWithFile(@Body FileRequestBody file, @Query("is_private") boolean isPrivate);

    /** A page of the users the category promotes, from the one after max (the first page when null). */
    @GET("categories/{category_id}/users")
    Call<com.huaban.android.common.Models.HBPromoteUserResult> fetchUserInCategory(
            @retrofit2.http.Path("category_id") String categoryId, @Query("max") Long max, @Query("limit") int limit);

    /** A page of the users who liked the pin, from the one after max (the first page when null). */
    @GET("pins/{pin_id}/likes")
    Call<com.huaban.android.common.Models.HBUserResult> fetchUsersWhoLikedPin(
            @retrofit2.http.Path("pin_id") long pinId, @Query("max") Long max, @Query("limit") int limit);

    /** Users found for the keyword, page page. */
    @GET("search/people")
    Call<com.huaban.android.common.Models.HBSearchResult> searchUser(@Query("q") String keyword, @Query("page") int page,
                                                                     @Query("limit") int limit);
}
