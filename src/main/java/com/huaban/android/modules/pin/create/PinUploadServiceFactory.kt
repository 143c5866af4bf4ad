/*
 * Builds a PinApi service through HBServiceGenerator, wrapped as a no-argument function object
 * that callers invoke like a lambda.
 */
package com.huaban.android.modules.pin.create

import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi

internal object PinUploadServiceFactory: (() -> PinApi) {
  override fun invoke(): PinApi {
    return HBServiceGenerator.createService(PinApi::class.java)
  }
}
