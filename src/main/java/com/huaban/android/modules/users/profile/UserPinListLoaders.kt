package com.huaban.android.modules.users.profile

import com.huaban.android.base.ApiPinListLoader

/** The pins a user collected. */
class UserPinListLoader(userId: Long) : ApiPinListLoader({ "users/$userId" })

/** The pins a user liked. */
class UserLikedPinListLoader(userId: Long) : ApiPinListLoader({ "users/$userId/likes" })
