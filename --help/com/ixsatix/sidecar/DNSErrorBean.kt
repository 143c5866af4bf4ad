package com.ixsatix.sidecar

import androidx.annotation.Keep

/**
 * dns上报实体类
 * @param domainName 域名
 * @param isp 运营商
 * @param queryType 查询方式
 * @param reqTimeoutCount 请求超时次数
 * @param reqParameterErrCount 请求参数错误
 * @param localDnsResolveErrCount 本地dns解析失败
 * @param nonetworkCount 无网络
 * @param reqServerErrCount 请求后台接口错误
 * @param reqPathErrCount 请求路径出错
 */
@Keep
data class DNSErrorBean(
    val domainName: String?,
    val isp: String?,
    val queryType: Int?,
    val reqTimeoutCount: Int?,
    val reqParameterErrCount: Int?,
    val localDnsResolveErrCount: Int?,
    val nonetworkCount: Int?,
    val reqServerErrCount: Int?,
    val reqPathErrCount: Int?,
)
