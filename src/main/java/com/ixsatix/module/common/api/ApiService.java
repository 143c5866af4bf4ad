/*
 * Declares the common module's HTTP endpoints as annotated interface methods. On each method, the
 * verb annotation gives the path template. @Path arguments fill the braces in that path, and
 * @Query or @Field arguments become request parameters. Several endpoints are declared twice on
 * one path: one version returns a Call<String> with the raw body, and the other returns an
 * Observable<Response<T>> parsed into a model. CommonApi gets an implementation bound to the API
 * host and wraps the Observable versions. Nothing here holds state; each method only describes a
 * request.
 */
package com.ixsatix.module.common.api;

import com.ixsatix.foundations.sdk.http.Call;
import com.ixsatix.foundations.sdk.http.Response;
import com.ixsatix.foundations.sdk.http.annotations.Body;
import com.ixsatix.foundations.sdk.http.annotations.DELETE;
import com.ixsatix.foundations.sdk.http.annotations.Field;
import com.ixsatix.foundations.sdk.http.annotations.FormUrlEncoded;
import com.ixsatix.foundations.sdk.http.annotations.GET;
import com.ixsatix.foundations.sdk.http.annotations.POST;
import com.ixsatix.foundations.sdk.http.annotations.Path;
import com.ixsatix.foundations.sdk.http.annotations.Query;
import com.ixsatix.module.common.api.bean.BaseDataV3;
import com.ixsatix.module.common.api.bean.BooleanResult;
import com.ixsatix.module.common.model.MaterialVideoV3;
import com.ixsatix.module.common.model.UpLoadFavoriteData;
import com.ixsatix.shadowinterface.ark.history.UserRecordList;

import io.reactivex.Observable;

import java.util.List;

public interface ApiService {
    /**
     * Puts the material id into the path; CommonApi.getVideoMaterialV3 unwraps the Response into
     * the model.
     */
    @GET("/v3/cms/materials/{id}")
    Observable<Response<MaterialVideoV3>> getVideoMaterialV3(@Path("id") int videoId);

    /**
     * Same path as the one-argument overload, plus show_rule as a query parameter; the extra int
     * is what lets Java tell the two apart. CommonApi.getVideoMaterialWithRule calls this one.
     */
    @GET("/v3/cms/materials/{id}")
    Observable<Response<MaterialVideoV3>> getVideoMaterialV3(@Path("id") int videoId, @Query("show_rule") int showRule);

    /**
     * Returns a list even when only one id is asked for. CommonApi.getVideoMaterial sends a single
     * id as text, so 7 becomes "7", and keeps only element 0.
     */
    @GET("/v3/cms/materials")
    Observable<Response<List<MaterialVideoV3>>> getVideoMaterialV3s(@Query("ids") String ids);

    /**
     * Sends the favorite as the request body and hands back the reply unparsed, leaving parsing to
     * the caller.
     */
    @POST("/v3/users/{user_id}/favorites")
    Call<String> addFavorite(@Path("user_id") String userId, @Body UpLoadFavoriteData params);

    /**
     * Same POST as the String overload. The two differ only by the type of userId, because Java
     * cannot overload on return type alone; this one parses the reply into UserRecordList.
     */
    @POST("/v3/users/{user_id}/favorites")
    Observable<Response<UserRecordList>> addFavorite(@Path("user_id") long userId, @Body UpLoadFavoriteData params);

    /**
     * Both the user id and the favorite id go into the path, so an entry is removed by its own
     * favorite id.
     */
    @DELETE("/v3/users/{user_id}/favorites/{id}")
    Call<String> deleteFavorite(@Path("user_id") String userId, @Path("id") String favoriteId);

    /**
     * Passing long arguments selects this overload, which parses the reply into BaseDataV3 instead
     * of returning text.
     */
    @DELETE("/v3/users/{user_id}/favorites/{id}")
    Observable<Response<BaseDataV3>> deleteFavorite(@Path("user_id") long userId, @Path("id") long favoriteId);

    /**
     * The resource_ids value is sent exactly as given and the answer comes back as raw text.
     */
    @GET("/v3/users/{user_id}/favorites")
    Call<String> judgeIsFavorite(@Path("user_id") String userId, @Query("resource_ids") String resourceIds);

    /**
     * Takes a single int resource id, and the reply is a list of UserRecordList, so
     * CommonApi.isFavorite hands callers that list rather than a boolean.
     */
    @GET("/v3/users/{user_id}/favorites")
    Observable<Response<List<UserRecordList>>> judgeIsFavorite(@Path("user_id") long userId, @Query("resource_ids") int resourceId);

    /**
     * Parses the reply into AppConfigBean, whose serialized names follow this endpoint's JSON
     * keys.
     */
    @GET("/v3/app_config")
    Observable<Response<AppConfigBean>> getAppConfig();

    /**
     * Same endpoint returning raw text. It needs its own name because, with no arguments, an
     * overload of getAppConfig would differ only by return type.
     */
    @GET("/v3/app_config")
    Call<String> getAppConfigString();

    /**
     * A POST with no body or parameters; it uses a different verb and version prefix than the
     * no-argument postVersionCheck, which GETs /v3/app_status/upgrade.
     */
    @POST("/v1/app_status/upgrade")
    Call<String> getAppUpdateData();

    /**
     * @param userId      用户id
     * @param workId      工程id
     */
    @GET("/v3/users/{user_id}/works/{work_id}/risk_materials")
    Call<String> getRiskMaterials(@Path("user_id") long userId, @Path("work_id") String workId, @Query("prepay") int prepay, @Query("ids") String query_pros, @Query("material_id") String query_assts);

    /**
     * @param param      ids
     * @param bannerType banner position
     */
    @GET("v3/banners")
    Call<String> getInviteFriendDetail(@Query("ids") String param,
                                       @Query("position") String bannerType);


    /**
     * @param type       platform
     * @param versionNum 版本号
     */
    @POST("/tool/version/check")
    Observable<Response<String>> postVersionCheck(@Query("version") String versionNum, @Query("platform") String type);

    /**
     * 检测升级的接口
     */
    @GET("/v3/app_status/upgrade")
    Observable<Response<String>> postVersionCheck();

    /**
     * @param picture     图片
     * @param material_id 素材id
     */
    @FormUrlEncoded
    @POST("v1/work_submit")
    Call<BooleanResult> postWorkSubmit(@Field("picture") String picture, @Field("material_id") int material_id, @Field("note") String note);

    /**
     * Takes no arguments and returns the body unparsed.
     */
    @GET("v1/data_status")
    Call<String> getDataStatus();


    /**
     * page_num and page_size are sent as passed, with no range check here.
     */
    @GET("v3/cms/materials")
    Call<String> getModulesDataFromIds(@Query("ids") String ids, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * Same path as getModulesDataFromIds, but the String argument, despite its name, is sent as
     * group_id.
     */
    @GET("v3/cms/materials")
    Call<String> getModulesDataFromGroupId(@Query("group_id") String ids, @Query("page_num") int pageNum, @Query("page_size") int pageSize);


    /**
     * @param parent_id     Id of the parent category.
     * @param with_children Indicate whether to extract the sub-section
     * @param wmg_num       with_material_group_num
     * @param wm_num        with_material_num
     * @param page_num      page number
     * @param page_size     page size
     */
    @GET("/v3/cms/filters")
    Call<String> getHighLightCategoryData(@Query("parent_id") String parent_id,
                                          @Query("position") int position,
                                          @Query("with_children") int with_children,
                                          @Query("with_material_group") int with_material_group,
                                          @Query("with_material_group_num") int wmg_num,
                                          @Query("with_material_num") int wm_num,
                                          @Query("page_num") int page_num,
                                          @Query("page_size") int page_size);


    /**
     * @param filter_id filter id.
     * @param group_id  template group id.
     * @param page_num  page number
     * @param page_size page size
     */
    @GET("/v3/cms/materials")
    Call<String> getHighLightDetailsData(@Query("filter_id") String filter_id,
                                         @Query("group_id") String group_id,
                                         @Query("page_num") int page_num,
                                         @Query("page_size") int page_size);

    /**
     * @param position 浏览位置
     * @param filter_id 过滤id
     * @param resource_type 素材类型
     */
    @GET("/v3/exhibitions/{position}/modules")
    Call<String> getModulesData(@Path("position") String position, @Query("filter_id") int filter_id, @Query("page_num") int page_num, @Query("page_size") int page_size,@Query("resource_type") String resource_type,@Query("topic_intervention_position") String topic_intervention_position);
    
    
    /*=========================================================================================混合专区请求==========================================================================================================================*/

    /**
     * 查询主题对应的模版
     *
     * @param id        topic id
     * @param sort      sort order
     **/
    @GET("/v3/topics/{id}/templets")
    Call<String> getTempletDataByTopic(@Path("id") long id, @Query("page_num") int page_num, @Query("page_size") int page_size,  @Query("position") String position, @Query("sort") String sort);

    /**
     * 查询主题/模块对应的模版
     *
     * @param topic_id  topic id
     * @param module_id module id
     * @param sort      sort order
     **/
    @GET("/v3/topics/{topic_id}/modules/{module_id}/templets")
    Call<String> getTempletDataByTopicAndModule(@Path("topic_id")long topic_id,@Path("module_id")long module_id,@Query("page_num") int page_num, @Query("page_size") int page_size, @Query("position") String position, @Query("sort") String sort);

    /**
     * 查询单个主题详情
     **/
    @GET("/v3/topics/{id}")
    Call<String> getTopicDetails(@Path("id") long id);

    /**
     * 查询单个主题详情
     **/
    @GET("/v3/topics/{id}")
    Call<String> getTopicDetails(@Path("id") long id,@Query("with_resource") int with_resource);
    
    /**
     * 查询单个素材
     **/
    @GET("/v3/cms/materials/{id}")
    Call<String> getMaterialV3(@Path("id") int id,@Query("show_rule") int showRule);
    
}
