package com.ixsatix.rustlib.platform

import com.sun.jna.Structure
import kotlin.jvm.JvmField

// Native vtable holding the AppDelegate callback functions handed to the Rust library
@Structure.FieldOrder("log", "onEvent", "reportLog", "getAb", "getAuthorization", "getGuestToken", "thirdPay", "getUserAgent", "getSystemLanguage", "getNetwork", "uniffiFree")
open class UniffiVTableCallbackInterfaceAppDelegate(
    @JvmField var log: UniffiCallbackInterfaceAppDelegateMethod0? = null,
    @JvmField var onEvent: UniffiCallbackInterfaceAppDelegateMethod1? = null,
    @JvmField var reportLog: UniffiCallbackInterfaceAppDelegateMethod2? = null,
    @JvmField var getAb: UniffiCallbackInterfaceAppDelegateMethod3? = null,
    @JvmField var getAuthorization: UniffiCallbackInterfaceAppDelegateMethod4? = null,
    @JvmField var getGuestToken: UniffiCallbackInterfaceAppDelegateMethod5? = null,
    @JvmField var thirdPay: UniffiCallbackInterfaceAppDelegateMethod6? = null,
    @JvmField var getUserAgent: UniffiCallbackInterfaceAppDelegateMethod7? = null,
    @JvmField var getSystemLanguage: UniffiCallbackInterfaceAppDelegateMethod8? = null,
    @JvmField var getNetwork: UniffiCallbackInterfaceAppDelegateMethod9? = null,
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * The Structure.ByValue marker makes JNA pass this vtable by value instead of as a pointer. It
     * only forwards its arguments to the parent, so the field set and native layout come from the
     * FieldOrder list, and that order must match the native struct.
     */
    class UniffiByValue(
        log: UniffiCallbackInterfaceAppDelegateMethod0? = null,
        onEvent: UniffiCallbackInterfaceAppDelegateMethod1? = null,
        reportLog: UniffiCallbackInterfaceAppDelegateMethod2? = null,
        getAb: UniffiCallbackInterfaceAppDelegateMethod3? = null,
        getAuthorization: UniffiCallbackInterfaceAppDelegateMethod4? = null,
        getGuestToken: UniffiCallbackInterfaceAppDelegateMethod5? = null,
        thirdPay: UniffiCallbackInterfaceAppDelegateMethod6? = null,
        getUserAgent: UniffiCallbackInterfaceAppDelegateMethod7? = null,
        getSystemLanguage: UniffiCallbackInterfaceAppDelegateMethod8? = null,
        getNetwork: UniffiCallbackInterfaceAppDelegateMethod9? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceAppDelegate(log, onEvent, reportLog, getAb, getAuthorization, getGuestToken, thirdPay, getUserAgent, getSystemLanguage, getNetwork, uniffiFree), Structure.ByValue

    /**
     * Copies every callback slot from other, including uniffiFree. Any slot added to FieldOrder
     * must also be copied here, or it keeps its old value, which is null by default.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceAppDelegate) {
        log = other.log
        onEvent = other.onEvent
        reportLog = other.reportLog
        getAb = other.getAb
        getAuthorization = other.getAuthorization
        getGuestToken = other.getGuestToken
        thirdPay = other.thirdPay
        getUserAgent = other.getUserAgent
        getSystemLanguage = other.getSystemLanguage
        getNetwork = other.getNetwork
        uniffiFree = other.uniffiFree
    }

}
