package com.ixsatix.painter.editor.export

/**
 * What an export's failure logs carry: the editor type, work id, template id, page position and
 * whether the export came from a save click.
 */
class ExportLogBean(
    val taskId: String?,
    val endTime: Long?,
    val startTime: Long?,
    val templateId: Int,
    val source: Boolean
)
