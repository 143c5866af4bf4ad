package abtest

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The internal test builds' AB switch: on when the AB service gives the variable "ab_switch" as "1".
 */
class AbConfigManager private constructor() {

    fun isSwitchOn(): Boolean = "1" == ShadowManager.getABBridge().getVariableValue("ab_switch", "0")

    companion object {
        private val instance = AbConfigManager()

        @JvmStatic
        fun getInstance(): AbConfigManager = instance
    }
}
