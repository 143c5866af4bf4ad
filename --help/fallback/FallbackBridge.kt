package fallback

import com.ixsatix.annotations.FlutterCall
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Answers the Flutter calls that no GNB handler takes: "<module>/<method>" goes to the plugin class
 * that the registry com.ixsatix.flutter.bridge.FL$<module> names (QualifiedName), to its method
 * marked @FlutterCall("<method>"). One plugin instance is kept per module. A call with no such
 * module or method is answered notImplemented.
 */
class FallbackBridge private constructor() {

    companion object {
        private const val REGISTRY_PREFIX = "com.ixsatix.flutter.bridge.FL$"

        private val sharedInstance by lazy { FallbackBridge() }

        @JvmStatic
        fun getInstance(): FallbackBridge = sharedInstance
    }

    private val plugins = HashMap<String, Any>()

    fun handle(call: MethodCall, result: MethodChannel.Result) {
        val module = call.method.substringBefore('/', "")
        val name = call.method.substringAfter('/', "")
        val plugin = findPlugin(module)
        val method = plugin?.javaClass?.methods?.firstOrNull {
            it.getAnnotation(FlutterCall::class.java)?.value == name
        }
        if (plugin == null || method == null) {
            result.notImplemented()
            return
        }
        invoke(plugin, method, call, result)
    }

    private fun invoke(plugin: Any, method: Method, call: MethodCall, result: MethodChannel.Result) {
        try {
            method.invoke(plugin, call, result)
        } catch (e: InvocationTargetException) {
            // The plugin's own exception is what the caller reports.
            throw e.targetException
        }
    }

    @Synchronized
    private fun findPlugin(module: String): Any? {
        if (module.isEmpty()) return null
        plugins[module]?.let { return it }
        val plugin = try {
            val registry = Class.forName(REGISTRY_PREFIX + module)
            val qualifiedName = registry.getField("QualifiedName").get(null) as String
            Class.forName(qualifiedName).getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            return null
        }
        plugins[module] = plugin
        return plugin
    }
}
