/*
 * Declares HTTP endpoints for user profile, rights, grade expiry, team settings and exchange-code
 * binding; the http library builds each request from the annotations. Most return RxJava
 * Observables wrapping HttpResponse, while two return HttpCall directly, so callers consume the
 * two styles differently.
 */
package com.ixsatix.base.account.api;

import androidx.annotation.Keep;

import com.ixsatix.base.account.model.OrgInfoPut;
import com.ixsatix.base.account.model.UserInfoPut;
import com.ixsatix.base.account.model.UserVipInfoResource;
import com.ixsatix.base.account.shadow.LoginInfo;
import com.ixsatix.base.account.shadow.UserRightEntity;
import com.ixsatix.foundations.sdk.http.HttpCall;
import com.ixsatix.foundations.sdk.http.HttpResponse;
import com.ixsatix.foundations.sdk.http.annotation.Body;
import com.ixsatix.foundations.sdk.http.annotation.Field;
import com.ixsatix.foundations.sdk.http.annotation.FormUrlEncoded;
import com.ixsatix.foundations.sdk.http.annotation.Get;
import com.ixsatix.foundations.sdk.http.annotation.Header;
import com.ixsatix.foundations.sdk.http.annotation.Path;
import com.ixsatix.foundations.sdk.http.annotation.Post;
import com.ixsatix.foundations.sdk.http.annotation.Put;
import com.ixsatix.module.common.api.bean.ApiSuccess;

import io.reactivex.Observable;

import java.util.List;

@Keep
public interface AccountApiService {

    @Get("/v3/user/info")
    Observable<HttpResponse<LoginInfo>> getUserInfo();

    /**
     * Same path as getUserInfo, but the token and Authorization values are sent as request headers
     * taken from the arguments.
     */
    @Get("/v3/user/info")
    Observable<HttpResponse<LoginInfo>> getUserInfoByToken(@Header("token") String token,
                                                           @Header("Authorization") String header);

    /**
     * userId fills the {user_id} path segment, and the UserInfoPut body carries whichever fields
     * its factory set.
     */
    @Put("/v2/users/{user_id}/info")
    Observable<HttpResponse<ApiSuccess>> setUserInfo(@Path("user_id") long userId, @Body UserInfoPut userInfoPut);

    @Get("v2/users/{user_id}/rights")
    Observable<HttpResponse<List<UserRightEntity>>> getUserRights(@Path("user_id") long userId);

    /**
     * Returns an HttpCall of the raw UserVipInfoResource rather than an Observable of
     * HttpResponse, so the code, msg and data envelope arrive unwrapped.
     */
    @Get("v1/user_grade_expire")
    HttpCall<UserVipInfoResource> getUserVipGradeExpire();

    //设置团队公司logo
    @Put("/api/structure/company/logo")
    Observable<HttpResponse<String>> setOrgCompanyInfo(@Body OrgInfoPut orgInfoPut);

    //设置团队个人信息
    @Put("/api/uc/user/me")
    Observable<HttpResponse<String>> setOrgUserInfo(@Body UserInfoPut userInfoPut);

    /**
     * Sent as a form-encoded POST with a single code field.
     */
    @FormUrlEncoded
    @Post("/exchange/code/bind")
    HttpCall<String> postExchangeCodeBind(@Field("code") String code);

}
