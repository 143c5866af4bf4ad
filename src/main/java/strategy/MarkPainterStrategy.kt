package strategy

/**
 * The image editor's (mark) painter strategy: the base rules under the mark type.
 */
class MarkPainterStrategy : PainterStrategy() {

    override fun getStrategyType(): Int = TYPE_MARK

    companion object {
        const val TYPE_MARK = 1
    }
}
