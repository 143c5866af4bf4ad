package eventbus

import eventcenter.EventCenter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Named events between modules: listeners register for an event name of a module; a post reaches
 * them through the EventCenter, so only once this checker is registered there.
 */
object ExportTypeChecker : EventCenter.Receiver {

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<PainterInfoExportListener>>()

    fun register(name: String, module: String, listener: PainterInfoExportListener) {
        listeners.getOrPut("$module/$name") { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    /** A null listener removes nothing. */
    fun unregister(listener: PainterInfoExportListener?) {
        if (listener == null) return
        listeners.values.forEach { it.remove(listener) }
    }

    fun post(name: String, module: String, body: Map<String, Any?>) {
        EventCenter.getInstance().post(name, module, body)
    }

    override fun onEvent(name: String, module: String, body: Map<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        listeners["$module/$name"]?.forEach { it.onEvent(body as Map<String, Any>) }
    }
}
