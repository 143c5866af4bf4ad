/*
 * Answers A/B value requests by reading the key from the shared A/B bridge, with an empty string
 * as the default, and always reports no error.
 */
package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.gnb.model.CallbackError
import com.ixsatix.gnb.services.AbtestProvider
import com.ixsatix.shadowinterface.bridge.ShadowBridgeHolder

class GNBABTestServiceObserverImpl : AbtestProvider {
    override fun abtestProviderDidGetABValue(
        key: String,
        callback: (value: String, error: CallbackError?) -> Unit
    ) {
        callback(ShadowBridgeHolder.getABBridge().getVariableValue(key, ""), null)
    }
}
