package startup

import android.app.Application
import com.ixsatix.init.engine.InitManager
import java.util.concurrent.atomic.AtomicBoolean

internal object StartupInitializer {
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun initComponents(application: Application): Boolean {
        // Only the first caller proceeds. Others get false, even while that first call is still
        // running.
        if (!initialized.compareAndSet(false, true)) {
            return false
        }
        return try {
            InitManager.initComponentWhen(
                application,
                "onAgreeProtocolState"
            )
            true
        } catch (error: Throwable) {
            // Reset so a later call can retry after a failure.
            initialized.set(false)
            throw error
        }
    }
}
