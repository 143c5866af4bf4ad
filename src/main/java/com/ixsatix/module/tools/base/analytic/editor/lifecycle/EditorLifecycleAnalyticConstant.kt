package com.ixsatix.module.tools.base.analytic.editor.lifecycle

import androidx.annotation.StringDef

/** The editors' lifecycle analytics: the alert types of event 21007. */
object EditorLifecycleAnalyticConstant {
    @StringDef("editor_export_error", "editor_save_error", "editor_save_cancel")
    @Retention(AnnotationRetention.SOURCE)
    annotation class AlertType
}
