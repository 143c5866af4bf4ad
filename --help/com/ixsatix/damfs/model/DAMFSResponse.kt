package com.ixsatix.damfs.model

import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean

/**
 * Only isSuccess is required; both bodies default to null.
 */
data class DAMFSResponse<T>(
    val isSuccess: Boolean,
    val successBody: T? = null,
    val errorBody: ErrorBodyBean? = null
)
