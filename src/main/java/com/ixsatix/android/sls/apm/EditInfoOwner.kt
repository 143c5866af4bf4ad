package com.ixsatix.android.sls.apm

import com.ixsatix.android.sls.apm.edit.EditInfoProvider

/**
 * A screen that edits something and tells the APM records what (its work, mode and type).
 */
interface EditInfoOwner {
    val editInfoProvider: EditInfoProvider?
}
