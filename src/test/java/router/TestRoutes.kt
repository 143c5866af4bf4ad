package router

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] with the router's interceptors set aside, as a native-only start routes: the app's own start adds an
 * interceptor that hands every route to Flutter first.
 */
fun <T> withoutInterceptors(block: () -> T): T {
    val field = GDRouter::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val interceptors = field.get(GDRouter) as MutableList<Any>
    val saved = ArrayList(interceptors)
    interceptors.clear()
    try {
        return block()
    } finally {
        interceptors.addAll(saved)
    }
}

/** The next activity the app was asked to start, running the main looper's work for up to 10 s; null when none. */
fun nextStartedActivity(): Intent? {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    return null
}
