package com.ixsatix.damfs.service

import androidx.annotation.Keep

@Keep
class DAMUploadStatusRequestModel(
    val upload_status: Int
)
