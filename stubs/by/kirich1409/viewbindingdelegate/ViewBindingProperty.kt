// Stand-in for ViewBindingPropertyDelegate (by.kirich1409.viewbindingdelegate): a screen's view binding, made by the binding class's own bind(View) on the screen's view.
package by.kirich1409.viewbindingdelegate

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** How the binding gets its views: BIND binds the view the screen already has. */
enum class CreateMethod { BIND, INFLATE }

/**
 * The binding of rootOf(owner); made again when the owner's view is a new one (a fragment's view
 * is recreated after it was destroyed).
 */
class ViewBindingProperty<R : Any, T : ViewBinding>(
    private val bindingClass: Class<T>,
    private val rootOf: (R) -> View
) : ReadOnlyProperty<R, T> {

    private var binding: T? = null
    private var root: View? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        val view = rootOf(thisRef)
        binding?.takeIf { root === view }?.let { return it }
        @Suppress("UNCHECKED_CAST")
        val made = bindingClass.getMethod("bind", View::class.java).invoke(null, view) as T
        binding = made
        root = view
        return made
    }
}

fun <T : ViewBinding> Fragment.viewBinding(viewBindingClass: Class<T>): ViewBindingProperty<Fragment, T> =
    ViewBindingProperty(viewBindingClass) { it.requireView() }

inline fun <reified T : ViewBinding> Fragment.viewBinding(
    @Suppress("UNUSED_PARAMETER") createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<Fragment, T> = viewBinding(T::class.java)

/** The binding of the activity's content view (the layout it was created with). */
inline fun <reified T : ViewBinding> ComponentActivity.viewBinding(
    @Suppress("UNUSED_PARAMETER") createMethod: CreateMethod = CreateMethod.BIND
): ViewBindingProperty<ComponentActivity, T> =
    ViewBindingProperty(T::class.java) { it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) }
