package com.ixsatix.video.clip.base

/**
 * A material shown in a panel list, kept until the panel closes and then reported once as an exposure.
 */
class ExposeItem {
    var id: Long? = null
    var title: String? = null
    var source: String? = null
    var category: String? = null
    var type: String? = null
    var container: String? = null
    var tabName: String? = null
}
