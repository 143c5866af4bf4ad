package com.ixsatix.module.ttxs.imageedit.module.approval.model

/**
 * enable decides whether an approval status is fetched at all.
 */
data class DownLoadApproval(
    var enable: Boolean
)
