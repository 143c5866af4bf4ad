/*
 * Base helper that attaches suppressed exceptions through a Throwable.addSuppressed method found
 * by reflection, and supplies a DefaultRandom. The lookup runs once, when SuppressionMethods is
 * first touched. If no matching method exists, addSuppressed quietly does nothing.
 */
package exceptions

import java.lang.reflect.Method
import kotlin.random.Random
import random.DefaultRandom

internal abstract class SuppressionHelper {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random {
        return DefaultRandom()
    }

    private object SuppressionMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            var addSuppressed: Method? = null
            for (method in throwableMethods) {
                // A method matches by name plus a last parameter of type Throwable. The first
                // match in getMethods order is kept.
                if (method.name == "addSuppressed" &&
                    method.parameterTypes.last() == Throwable::class.java
                ) {
                    addSuppressed = method
                    break
                }
            }

            var getSuppressed: Method? = null
            for (method in throwableMethods) {
                if (method.name == "getSuppressed") {
                    getSuppressed = method
                    break
                }
            }
            addSuppressedMethod = addSuppressed
            getSuppressedMethod = getSuppressed
        }
    }
}
