package officepkg

/** Whether the last package page looked up through OfficePkgManager was installed and ready. */
class OfficePkgStatus private constructor() {

    @Volatile
    var isReady: Boolean = false

    companion object {
        private val instance = OfficePkgStatus()

        @JvmStatic
        fun getInstance(): OfficePkgStatus = instance
    }
}
