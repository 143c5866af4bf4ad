package unnamed

import android.util.Log

object ObjectEquality {
    fun exceptionToList(exception: Throwable): List<Any?> {
        return if (exception is WakelockPlusFlutterError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
            )
        }
    }

    fun deepEquals(a: Any?, b: Any?): Boolean {
        if (a is ByteArray && b is ByteArray) {
            return (a contentEquals b)
        }
        if (a is IntArray && b is IntArray) {
            return (a contentEquals b)
        }
        if (a is LongArray && b is LongArray) {
            return (a contentEquals b)
        }
        if (a is DoubleArray && b is DoubleArray) {
            return (a contentEquals b)
        }
        if (a is Array<*> && b is Array<*>) {
            return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
        }
        if (a is List<*> && b is List<*>) {
            return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
        }
        if (a is Map<*, *> && b is Map<*, *>) {
            return a.size == b.size && a.all { (k, v) -> b.containsKey(k) && deepEquals(v, b[k]) }
        }
        return (a == b)
    }

}
