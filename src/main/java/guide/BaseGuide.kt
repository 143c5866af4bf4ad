package guide

/** A screen's one-time guide (a tip pointing at a view); an exclusive one is shown alone. */
abstract class BaseGuide {

    open fun isExclusive(): Boolean = true

    abstract fun show(completeListener: OnCompleteListener?)
}
