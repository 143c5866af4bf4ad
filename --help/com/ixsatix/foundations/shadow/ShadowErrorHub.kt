package com.ixsatix.foundations.shadow

/**
 * Where failures of the shadow layer are reported: the listener that the sidecar sets receives
 * each one (module, event code, description, cause).
 */
class ShadowErrorHub private constructor() {

    fun interface OnErrorListener {
        fun onError(module: String?, event: Int, desc: String?, throwable: Throwable?)
    }

    @Volatile
    private var listener: OnErrorListener? = null

    fun setOnErrorListener(listener: OnErrorListener?) {
        this.listener = listener
    }

    fun report(module: String?, event: Int, desc: String?, throwable: Throwable?) {
        listener?.onError(module, event, desc, throwable)
    }

    companion object {
        private val hub = ShadowErrorHub()

        @JvmStatic
        fun instance(): ShadowErrorHub = hub
    }
}
