package apm

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Callbacks for the APM samples of the media engine, by module and event name.
 */
class XMediaApmDataRegistry private constructor() {

    companion object {
        @JvmStatic
        val registry = XMediaApmDataRegistry()
    }

    private val calls = ConcurrentHashMap<String, CopyOnWriteArrayList<(MutableMap<String, String>) -> Unit>>()

    fun register(module: String, eventName: String, call: (MutableMap<String, String>) -> Unit) {
        calls.getOrPut("$module/$eventName") { CopyOnWriteArrayList() }.addIfAbsent(call)
    }

    fun unregister(module: String, eventName: String, call: (MutableMap<String, String>) -> Unit) {
        calls["$module/$eventName"]?.remove(call)
    }

    /**
     * Hands one sample of the engine to every callback registered for its module and event name;
     * false when none took it.
     */
    fun dispatch(module: String, eventName: String, data: MutableMap<String, String>): Boolean {
        val list = calls["$module/$eventName"]
        if (list.isNullOrEmpty()) return false
        list.forEach { it(data) }
        return true
    }
}
