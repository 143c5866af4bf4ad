/*
 * Makes a new UserFragment through newInstance each time it is invoked.
 */
package com.huaban.android.modules.main

import com.huaban.android.modules.users.profile.UserFragment

internal object UserFragmentFactory : () -> UserFragment {
    override fun invoke(): UserFragment = UserFragment.newInstance()
}
