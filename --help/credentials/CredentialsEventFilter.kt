package credentials

import apm.XMediaApmDataRegistry

/**
 * First stop of every data event of the media engine: an event whose module and event name have
 * APM calls registered goes to those calls, and counts as handled.
 */
object CredentialsEventFilter {

    fun handle(event: MutableMap<String, String>): Boolean {
        val module = event["module"] ?: return false
        val eventName = event["event_name"] ?: return false
        return XMediaApmDataRegistry.registry.dispatch(module, eventName, event)
    }
}
