package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/// Describe: 支付跟踪信息 Model

data class GNBPayTrackerInfoModel(
    @SerializedName("org")
    val org: String? = null,
    @SerializedName("order_type")
    val orderType: String? = null,
    @SerializedName("pay_amount")
    val payAmount: Number? = null,
    @SerializedName("currency_code")
    val currencyCode: String? = null,
    @SerializedName("authorized")
    val authorized: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("spu")
    val spu: String? = null,
    @SerializedName("coupon_name")
    val couponName: String? = null,
    @SerializedName("exchange_purchase_sku_ids")
    val exchangePurchaseSkuIds: List<String>? = null,
    @SerializedName("exchange_purchase_sku_pay_amounts")
    val exchangePurchaseSkuPayAmounts: List<String>? = null,
    @SerializedName("exchange_purchase_skus")
    val exchangePurchaseSkus: Any? = null,
)
