package com.ixsatix.painter.editor.view.pipet

/**
 * Posted on the event bus to close the pipette.
 */
class ExitPipetModeEvent
