package strategy

/**
 * Holds the painter strategy of the editor screen that is open (the screen sets it when its editor is made).
 */
class PainterStrategyManager private constructor() {

    private var strategy: PainterStrategy? = null

    fun setStrategy(strategy: PainterStrategy?) {
        this.strategy = strategy
    }

    fun getStrategy(): PainterStrategy? = strategy

    companion object {
        private val instance = PainterStrategyManager()

        @JvmStatic
        fun getInstance(): PainterStrategyManager = instance
    }
}
