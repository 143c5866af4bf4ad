package com.ixsatix.foundations.framework.filters

import androidx.annotation.IntDef

/**
 * The filter positions OrgFilterDataService knows (puzzle, picture effect, material detail, material
 * store, video material detail, puzzle material, template store).
 */
class FilterPosition {
    companion object {
        @IntDef(-99, 4, 11, 12, 13, 15, 22)
        @Retention(AnnotationRetention.SOURCE)
        annotation class PhotoFilterPosition
    }
}
