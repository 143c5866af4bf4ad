package com.huaban.android.modules.pin.create

import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi

/**
 * Implementing the function type lets callers take this object as a plain () -> UserApi supplier.
 */
internal object PinCreateServiceFactory: (() -> UserApi) {
  override fun invoke(): UserApi {
    return HBServiceGenerator.createService(UserApi::class.java)
  }
}
