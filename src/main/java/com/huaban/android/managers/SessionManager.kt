package com.huaban.android.managers

import java.util.UUID

/**
 * The app's use session: a new one starts each time the splash screen hands over to the main
 * screen.
 */
enum class SessionManager {
    Instance;

    var sessionId: String = UUID.randomUUID().toString()
        private set

    fun reset() {
        sessionId = UUID.randomUUID().toString()
    }
}
