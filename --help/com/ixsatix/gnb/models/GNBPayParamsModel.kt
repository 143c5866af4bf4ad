package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/*
 *  参数格式
 *  [{
 *       "goods_type": "pro_history",
 *       "product_id": 44/25,
 *       "sku_id": 117/38,
 *       "pay_tool": 1/3,
 *       "process_type": "vip_pro",
 *       "quantity": 1
 *     }]
 */
data class GNBPayParamsModel(
    //商品分类
    @SerializedName("goods_type")
    val goodsType: String,
    //用于区分购买商品
    @SerializedName("product_id")
    val productId: Number,
    //用于区分购买sku
    @SerializedName("sku_id")
    val skuId: Number,
    //支付工具 1 支付宝  2 微信  3 银联
    @SerializedName("pay_tool")
    val payTool: Number,
    //购买方式
    @SerializedName("process_type")
    val processType: String,
    //新品牌建站需要填入公司名
    @SerializedName("company_name")
    val companyName: String? = null,
    //阳历：是否开通自动续费，0为不续费，1为自动续费；印刷品：预留字段
    @SerializedName("is_subscription")
    val isSubscription: Boolean? = null,
    //阳历、阳历礼包需要使用传递数量，纪特系列销售的是月份，如果是12个月就需要传递12
    @SerializedName("number_quantity")
    val numberQuantity: Number? = null,
    @SerializedName("order_coupon")
    val orderCoupon: GNBPayCouponInfoModel? = null,
    //组织id
    @SerializedName("org_id")
    val orgId: Number? = null,
    //动态下订单的数量可以不用传
    @SerializedName("quantity")
    val quantity: Number? = null,
    //指示 iOS 是否需要提前创建订单，true：需要创建、false：不需要创建
    @SerializedName("ios_need_create_order")
    val iosNeedCreateOrder: Boolean?,
    @SerializedName("tracker_info")
    val trackerInfo: GNBPayTrackerInfoModel? = null,
    /*
     *
     *  参数格式 GNBPromoAdditionSku  array 对象
     *  [{
     *      "name": "pro_style_c",
     *      "id": "24",
     *      "quantity": 1
     *  }]
     */
    @SerializedName("promo_addition_skus")
    val promoAdditionSkus: Any? = null,
    //活动
    @SerializedName("activities")
    val activities: String? = null,
    //推荐码
    @SerializedName("reference_id")
    val referenceId: String? = null
)
