package com.ixsatix.module.ttxs.imageedit.model.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import com.ixsatix.foundations.sdk.http.ApiCall;
import com.ixsatix.foundations.sdk.http.ApiObservable;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkPurchaseRecordBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialBean;
import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean;
import com.ixsatix.module.ttxs.imageedit.bean.RiskMaterialBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.CustomMarkBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentBodyBean;
import com.ixsatix.module.ttxs.imageedit.bean.record.RecentMarkBean;
import com.ixsatix.module.ttxs.imageedit.common.data.EMSLogsManager;
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeConfigBean;
import com.ixsatix.module.ttxs.imageedit.module.matting.request.MattingReport;
import com.ixsatix.module.ttxs.imageedit.module.matting.request.MattingRequest;
import com.ixsatix.module.ttxs.imageedit.module.matting.request.MattingResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Desc: imageMarkApi
 */
public interface ImageMarkApiService {
    /**
     * 根据条件获取列表
     *
     * @param filterId 列表分组id
     * @param pageNum  当前页
     * @param pageSize 每页数量
     * @param vip      会员筛选
     * @param price    价格筛选
     */
    @GET("/v3/bp/cms/materials/editor-search")
    ApiCall<List<MarkMaterialBean>> getMaterialList(
            @Query("filter_id") String filterId,
            @Query("page_num") int pageNum,
            @Query("page_size") int pageSize,
            @Query("vip") String vip,
            @Query("price") String price,
            @Query("position") String position);

    /**
     * 获取同款推荐数据
     *
     * @return 推荐同款数据
     */
    @GET("/v3/cp/templates/editor-similar-recommend?page_num=1&page_size=30&is_group=true")
    ApiCall<List<MarkMaterialBean>> getTemplateRecommendResourceList(
            @Query("filter_id") String filterId,
            @Query("similar_mid") long mid,
            @Query("enabled_empty_data_fallback") boolean fallback,
            @Query("position") String position);

    /**
     * 获取用户购买历史
     *
     * @return 用户购买历史
     */
    @GET("/v3/ucms/purchases?page_size=100&flag=0,1")
    ApiCall<List<ImageMarkPurchaseRecordBean>> getPurchaseRecord(
            @Query("source_material_types") String type);

    /**
     * 获取详情请求
     *
     * @param markId 物料ID
     * @return 物料详情
     */
    @GET("/v3/bp/cms/materials/0/check-detail")
    ApiCall<MarkMaterialContentBean> getMaterialContentByMarkId(
            @Query("mark_id") long markId);

    /**
     * 获取详情请求
     *
     * @param cmsId 物料ID
     * @return 物料详情
     */
    @GET("/v3/bp/cms/materials/{cms_id}/check-detail")
    ApiCall<MarkMaterialContentBean> getMaterialContent(
            @Path("cms_id") long cmsId,
            @Query("show_rule") int show_rule);

    /**
     * 获取设计师物料详情
     *
     * @param id       物料ID
     * @param position 来源
     * @return 物料详情
     */
    @GET("/api/templets/{id}")
    ApiCall<MarkMaterialContentBean> getDesignerMaterialContent(
            @Path("id") long id,
            @Query("from") String position);

    /**
     * 获取自定义详情
     *
     * @param customId 自定义id
     * @return 物料详情
     */
    @GET("v2/marks/custom/{custom_id}")
    ApiCall<CustomMarkBean> getCustomMarkResourceDetail(
            @Path("custom_id") long customId);

    /**
     * 获取用户最近使用的列表
     *
     * @param type      类型
     * @param userId    用户ID
     * @param isVip     价格过滤
     * @return 最近使用的列表内容
     */
    @GET("/v3/open/editor/material-history?page_num=1&page_size=32")
    ApiCall<List<RecentMarkBean>> getRecentResourceList(
            @Query("type") String type,
            @Query("user_id") long userId,
            @Query("filter_price") int isVip);

    /**
     * 新增用户最近使用记录
     *
     * @param bodyBean body bean
     */
    @POST("/v3/open/editor/material-history")
    ApiCall<String> addRecentResource(
            @Body RecentBodyBean bodyBean);

    /**
     * 删除用户最近使用记录
     *
     * @param id 记录id
     */
    @DELETE("/v3/open/editor/material-history/{id}")
    ApiCall<String> deleteRecentResources(
            @Path("id") String id);

    /**
     * 初始化抠图设置
     */
    @POST("/v2/mattings")
    Observable<ApiObservable<MattingResult>> createMatting(
            @Body MattingRequest requestBody);

    /**
     * 执行抠图
     */
    @POST("/v2/mattings/{mattingId}/auto")
    Observable<ApiObservable<MattingResult>> executeMatting(
            @Body MattingRequest requestBody,
            @Path("mattingId") int mattingId);

    /**
     * [异步]上报抠图结果
     */
    @PUT("/v2/mattings/{mattingId}")
    Observable<ApiObservable<MattingResult>> reportMattingResult(
            @Path("mattingId") int mattingId,
            @Body MattingReport bodyParams);

    /**
     * Posts the EMS log batch as the JSON body. Like the material calls above, it returns
     * ApiCall<String>. The matting and risk calls instead return
     * Observable<ApiObservable<…>>, so the two kinds of call are consumed differently.
     */
    @POST("/v3/open/editor/ems/logs")
    ApiCall<String> reportEmsLogs(
            @Body EMSLogsManager.EmsLogsBean body);

    /**
     * 检测风险
     */
    @GET("/api/open/editor/risk-detection/{work_id}/info")
    Observable<retrofit2.Response<RiskMaterialBean>> getRiskMaterialsDetailsV2(
            @Path("work_id") long work_id,
            @Query("user_id") long user_id,
            @Query("ids") String ids,
            @Query("matting_ref_ids") String matting_ref_ids,
            @Query("matting_detect_mode") String matting_detect_mode,
            @Query("material_id") long id);

    /**
     * 获取尺寸
     */
    @GET("/v3/cp/exhibitions/{position}/resources")
    Observable<ApiObservable<com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeConfigBean>> getPainterSizeConfig(
            @Path("position")
                    String positionId);

}
