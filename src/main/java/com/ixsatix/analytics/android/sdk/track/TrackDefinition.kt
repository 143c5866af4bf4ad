/*
 * Builds TrackData instances for fixed analytics events. Each factory pairs a numeric event id and
 * an event name with a parameter map keyed by snake_case report fields. Every key is put into the
 * map, so a parameter left null still appears with a null value. None of the factories passes
 * pageName, so TrackData resolves it from the top activity when the factory runs. That value is
 * separate from the page_name entry in the map. The two resource-position events share one field
 * set and differ in id, name and whether resource_id may be null. 29018 requires buttonName and
 * buttonSource. The two content events share ten fields through materialParams.
 */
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

    /** 23001-内容曝光（material_expose）
     * [pageName]、[moduleName]、[subjectName]、[sceneTitle]、[materialLocation]、[materialId]：
     * 上报参数 page_name、module_name、subject_name、scene_title、material_location、material_id；
     * [filterOne]、[filterTwo]、[query]、[queryType]：搜索结果的筛选项与搜索词
     */
    fun track23001(
        pageName: String?, moduleName: String?, subjectName: String?, sceneTitle: String?,
        materialLocation: String?, materialId: String?, filterOne: String?, filterTwo: String?,
        query: String?, queryType: String?,
    ) = TrackData(23001, "material_expose", materialParams(pageName, moduleName, subjectName, sceneTitle,
        materialLocation, materialId, filterOne, filterTwo, query, queryType))

    /** 23002-内容点击（material_click）：参数同 23001，另有 [boardId]、[fileId]、[materialTitle] */
    fun track23002(
        pageName: String?, moduleName: String?, subjectName: String?, sceneTitle: String?,
        materialLocation: String?, materialId: String?, filterOne: String?, filterTwo: String?,
        query: String?, queryType: String?, boardId: String?, fileId: String?, materialTitle: String?,
    ) = TrackData(23002, "material_click", materialParams(pageName, moduleName, subjectName, sceneTitle,
        materialLocation, materialId, filterOne, filterTwo, query, queryType).apply {
        // The click event adds three keys to the shared content map. So 23002 carries thirteen
        // entries against the ten of 23001. apply hands the same map on to TrackData.
        put("board_id", boardId)
        put("file_id", fileId)
        put("material_title", materialTitle)
    })

    /**
     * Builds a new HashMap on each call, so the extra puts made for 23002 never reach a 23001
     * event. The return type fits TrackData.params, which is MutableMap<String, Any?>, so callers
     * can add more parameters later.
     */
    private fun materialParams(
        pageName: String?, moduleName: String?, subjectName: String?, sceneTitle: String?,
        materialLocation: String?, materialId: String?, filterOne: String?, filterTwo: String?,
        query: String?, queryType: String?,
    ): HashMap<String, Any?> = hashMapOf(
        "page_name" to pageName,
        "module_name" to moduleName,
        "subject_name" to subjectName,
        "scene_title" to sceneTitle,
        "material_location" to materialLocation,
        "material_id" to materialId,
        "filter_one" to filterOne,
        "filter_two" to filterTwo,
        "query" to query,
        "query_type" to queryType,
    )
}
