package app.bridge3

import app.callback.ResultCallback

/**
 * Every method only calls getStubService, which always returns null. No callback is invoked.
 */
class StubBridge : PaymentBridge {
    override fun pay(args: Map<String, Any?>, callback: ResultCallback) {
        getStubService()
    }

    override fun queryPayment(args: Map<String, Any?>, callback: ResultCallback) {
        getStubService()
    }

    override fun cancelPayment(args: Map<String, Any?>, callback: ResultCallback) {
        getStubService()
    }

    fun getStubService(): StubService2? {
        return null
    }
}
