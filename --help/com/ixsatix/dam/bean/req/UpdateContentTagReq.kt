package com.ixsatix.dam.bean.req

/**
 * There are no annotations, so property names are the JSON keys; renaming changes the request.
 */
data class UpdateContentTagReq(
    val add_tag_ids: List<Long>?,
    val content_ids: List<String>,
    val delete_tag_ids: List<Long>?,
    val repository_id: Long
)
