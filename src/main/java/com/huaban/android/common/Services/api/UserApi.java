package com.huaban.android.common.Services.api;

import com.google.gson.JsonObject;
import com.huaban.android.common.Models.HBAccessToken;
import com.huaban.android.common.Models.HBFile;
import com.huaban.android.common.Models.HBUser;
import com.huaban.android.common.Services.FileRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Path;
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

    @GET("users/{user_id}")
    Call<HBUser> fetchUserInfoByUserId(@Path("user_id") long userId);

    /** Saves the profile's fields; a null job id is left out. */
    @FormUrlEncoded
    @POST("users/me")
    Call<HBUser> updateUserSettingsWithUserInfo(@Field("job_id") Long jobId, @Field("username") String username,
                                                @Field("location") String location, @Field("sex") String sex,
                                                @Field("birthday") String birthday, @Field("job_name") String jobName,
                                                @Field("url") String url, @Field("about") String about);

    /** Makes an uploaded file the avatar. */
    @FormUrlEncoded
    @POST("users/me")
    Call<HBUser> updateUserSettingsWithUserAvator(@Field("avatar") long fileId);

    /** Binds a sign-in platform's account (its token and user id) to this one. */
    @FormUrlEncoded
    @POST("users/me/bindings/{service}")
    Call<JsonObject> bindService(@Path("service") String service, @Field("access_token") String token,
                                 @Field("uid") String uid);

    @DELETE("users/me/bindings/{service}")
    Call<JsonObject> unBindService(@Path("service") String service);

    /** Texts a verification code to the phone. */
    @FormUrlEncoded
    @POST("captcha")
    Call<JsonObject> requestCaptcha(@Field("tel") String phone);

    @FormUrlEncoded
    @POST("captcha/check")
    Call<JsonObject> checkCaptcha(@Field("tel") String phone, @Field("captcha") String captcha);

    /** Binds a first phone number, with the password that signs in with it. */
    @FormUrlEncoded
    @POST("users/me/tel")
    Call<JsonObject> bind(@Field("tel") String phone, @Field("password") String password,
                          @Field("captcha") String captcha);

    /** Moves the account from the old number (and its checked code) to the new one. */
    @FormUrlEncoded
    @POST("users/me/tel/rebind")
    Call<JsonObject> rebind(@Field("old_tel") String oldPhone, @Field("old_captcha") String oldCaptcha,
                            @Field("tel") String phone, @Field("captcha") String captcha);

    /** Closes the account, with the reason given. */
    @FormUrlEncoded
    @POST("users/me/cancel")
    Call<JsonObject> cancel(@Field("reason") String reason);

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
