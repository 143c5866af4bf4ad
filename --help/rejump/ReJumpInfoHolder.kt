package rejump

/**
 * Keeps the last re-jump info that Flutter sent ("rejump/setReJumpInfo"); a later call replaces it.
 */
object ReJumpInfoHolder {

    @Volatile
    private var reJumpInfo: HashMap<String, Any?>? = null

    @JvmStatic
    fun saveReJumpInfo(info: HashMap<String, Any?>?) {
        reJumpInfo = info
    }
}
