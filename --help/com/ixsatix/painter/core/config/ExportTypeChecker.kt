package com.ixsatix.painter.core.config

import com.ixsatix.painter.core.model.BaseElement

/**
 * Decides whether an element is hidden while the editor shows a panel other than DEFAULT.
 */
fun interface ExportTypeChecker {
    fun check(element: BaseElement, panelType: EditorConfig.EditorPanelType): Boolean
}
