// Stand-in for the helpers of Anko Commons (org.jetbrains.anko:anko-commons, not served by any
// registry here) that the older screens call: dp in pixels, a child view by id, an intent to a
// screen with extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.view.View
import java.io.Serializable

/** value dp in pixels of this screen. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** The child view of that id; it must be there. */
inline fun <reified T : View> View.find(id: Int): T = findViewById(id) as T

/** An intent to the screen T carrying the extras (strings, numbers, booleans, serializables). */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("extra $key of type ${value.javaClass.name} can't be put")
        }
    }
    return intent
}
