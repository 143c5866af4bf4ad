package com.ixsatix.module.ttxs.imageedit.editor

import com.ixsatix.module.ttxs.photoedit.shadow.AutoMattingResult
import com.ixsatix.module.ttxs.photoedit.shadow.PresetInfo
import com.ixsatix.painter.core.model.PainterInfo

/**
 * What the image editor opens on: its pages (painter infos, else one page per image), the size of
 * the editing area and the page shown first.
 */
class EditorManagerParams {
    var painterInfoList: List<PainterInfo>? = null
    var imagePathList: List<String>? = null
    var width = 0
    var height = 0
    var initPosition = 0
    var autoMattingResult: AutoMattingResult? = null
    var presetInfo: PresetInfo? = null
    /** One page is edited at a time (the pages are not a batch). */
    var singleEditMode = false
}
