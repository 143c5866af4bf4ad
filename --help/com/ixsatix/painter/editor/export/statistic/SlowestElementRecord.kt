package com.ixsatix.painter.editor.export.statistic

import com.ixsatix.painter.core.model.BaseElement

/**
 * The element that took longest to load in an export, and how many milliseconds it took.
 */
class SlowestElementRecord(var cost: Long, var element: BaseElement)
