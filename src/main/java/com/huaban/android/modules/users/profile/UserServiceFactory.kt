/*
 * Acts as a no-argument function that builds a FriendshipAPI service through HBServiceGenerator,
 * so callers can write UserServiceFactory().
 */
package com.huaban.android.modules.users.profile

import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI

internal object UserServiceFactory : () -> FriendshipAPI {
    override fun invoke() = HBServiceGenerator.createService(FriendshipAPI::class.java)
}
