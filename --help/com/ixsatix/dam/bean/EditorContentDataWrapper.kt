package com.ixsatix.dam.bean

import androidx.annotation.Keep
import com.ixsatix.foundations.framework.http.bean.PageList

/**
 * 素材数据包装bean，用来包装素材查询返回的结果，包括请求返回的数据、查询id、是否查询到最后一页。
 */
@Keep
data class EditorContentDataWrapper(
    var resourceBeanList: PageList<ResourcesBean>? = null,
    var finish: Boolean? = null,// 是否已查询到最后一页
    var queryId: String? = null// 查询id
 )
