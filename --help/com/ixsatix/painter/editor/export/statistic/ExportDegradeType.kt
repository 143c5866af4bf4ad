package com.ixsatix.painter.editor.export.statistic

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention: the annotation only guides compile-time checks and is absent at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ExportDegradeType.NONE,
    ExportDegradeType.LOGIN_FAIL,
    ExportDegradeType.RISK_FAIL,
    ExportDegradeType.PAY_FAIL,
    ExportDegradeType.WORKS_UPLOAD_FAIL
)
annotation class ExportDegradeType {

    companion object {
        /**
         * Zero means the export was not degraded; the failure types use 1 to 4.
         */
        const val NONE = 0

        const val LOGIN_FAIL = 1

        const val RISK_FAIL = 2

        const val PAY_FAIL = 3

        const val WORKS_UPLOAD_FAIL = 4
    }
}
