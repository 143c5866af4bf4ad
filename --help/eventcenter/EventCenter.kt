package eventcenter

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's hub of named module events: each post goes to every registered receiver, in the order
 * they registered. GDEventManagerLaunch registers the event API's ExportTypeChecker at start.
 */
class EventCenter private constructor() {

    interface Receiver {
        fun onEvent(name: String, module: String, body: Map<String, Any?>)
    }

    private val receivers = CopyOnWriteArrayList<Receiver>()

    fun register(receiver: Receiver) {
        receivers.addIfAbsent(receiver)
    }

    fun post(name: String, module: String, body: Map<String, Any?>) {
        receivers.forEach { it.onEvent(name, module, body) }
    }

    companion object {
        private val center = EventCenter()

        @JvmStatic
        fun getInstance(): EventCenter = center
    }
}
