package com.ixsatix.module.common.utils

/**
 * Reads fields that a class keeps private (e.g. okhttp's Response.exchange and its connection).
 */
object ReflectionUtils {

    /** The value of the field [name] declared by obj's class or one of its superclasses; null when none has it. */
    @JvmStatic
    fun getField(obj: Any, name: String): Any? {
        var type: Class<*>? = obj.javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }.get(obj)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        return null
    }
}
