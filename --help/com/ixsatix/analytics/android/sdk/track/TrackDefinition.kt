package com.ixsatix.analytics.android.sdk.track

/**
 * 埋点定义
 */
object TrackDefinition {

    /** 25005-资源位曝光
     * [pageName]         上报参数 page_name
     * [moduleName]       上报参数 module_name
     * [subjectName]      上报参数 subject_name
     * [sceneTitle]       场景标题
     * [resourceId]       上报参数 resource_id，默认为0
     * [columnCategory]   上报参数 column_category
     * [resourceTitle]    上报参数 resource_title
     * [resourceLocation]  上报参数 resource_location
     */
    fun track25005(
        pageName: String? = null,
        moduleName: String? = null,
        subjectName: String? = null,
        sceneTitle: String? = null,
        resourceId: String? = "0",
        columnCategory: String? = null,
        resourceTitle: String? = null,
        resourceLocation: String? = null,
    ) = TrackData(
        25005,
        "resource_loc_expose", hashMapOf(
            "page_name" to pageName,
            "module_name" to moduleName,
            "subject_name" to subjectName,
            "scene_title" to sceneTitle,
            "resource_id" to resourceId,
            "column_category" to columnCategory,
            "resource_title" to resourceTitle,
            "resource_location" to resourceLocation,
        )
    )

    /** 25006-资源位点击
     * [pageName]         上报参数 page_name
     * [moduleName]       上报参数 module_name
     * [subjectName]      上报参数 subject_name
     * [sceneTitle]       场景标题
     * [resourceId]       上报参数 resource_id，不可为空，默认为0
     * [columnCategory]   上报参数 column_category
     * [resourceTitle]    上报参数 resource_title
     * [resourceLocation]  上报参数 resource_location
     */
    fun track25006(
        pageName: String? = null,
        moduleName: String? = null,
        subjectName: String? = null,
        sceneTitle: String? = null,
        resourceId: String = "0",
        columnCategory: String? = null,
        resourceTitle: String? = null,
        resourceLocation: String? = null,
    ) = TrackData(
        25006,
        "resource_loc_click", hashMapOf(
            "page_name" to pageName,
            "module_name" to moduleName,
            "subject_name" to subjectName,
            "scene_title" to sceneTitle,
            "resource_id" to resourceId,
            "column_category" to columnCategory,
            "resource_title" to resourceTitle,
            "resource_location" to resourceLocation,
        )
    )

    /** 29018-按钮点击跟踪
     * [buttonPage]       上报参数 button_page
     * [buttonName]       上报参数 button_name
     * [buttonSource]     上报参数 button_source
     * [materialId]       上报参数 material_id
     * [materialLocation]  上报参数 material_location
     * [templateSeriesId] 上报参数 template_series_id
     */
    fun track29018(
        buttonName: String,
        buttonSource: String,
        buttonPage: String? = null,
        materialId: String? = null,
        materialLocation: String? = null,
        templateSeriesId: String? = null,
    ) = TrackData(
        29018,
        "button_click", hashMapOf(
            "button_name" to buttonName,
            "button_page" to buttonPage,
            "button_source" to buttonSource,
            "material_id" to materialId,
            "material_location" to materialLocation,
            "template_series_id" to templateSeriesId,
        )
    )

}
