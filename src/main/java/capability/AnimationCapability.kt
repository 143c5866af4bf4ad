package capability

import android.app.Activity

/**
 * Set up by the photo-edit module at app start (init), and by each image editor screen with its function tab ids and editor id. Keeps what it is given;
 * nothing in the tree reads it yet.
 */
class AnimationCapability private constructor() {

    var isInitialized = false
        private set
    var tabIds: List<Int> = emptyList()
        private set
    var editorId = 0L
        private set

    fun init() {
        isInitialized = true
    }

    fun init(tabIds: List<Int>, editorId: Long) {
        this.tabIds = tabIds
        this.editorId = editorId
    }

    companion object {
        private val instance = AnimationCapability()

        @JvmStatic
        fun getInstance(): AnimationCapability = instance

        /** An editor screen ([activity]) is left: what it gave (its tab ids and editor id) is let go. */
        @JvmStatic
        fun release(activity: Activity) {
            instance.init(emptyList(), 0L)
        }
    }
}
