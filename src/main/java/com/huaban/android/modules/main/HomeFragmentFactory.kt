/*
 * Makes a new HomeFragment through newInstance each time it is invoked.
 */
package com.huaban.android.modules.main

import com.huaban.android.modules.home.HomeFragment

internal object HomeFragmentFactory : () -> HomeFragment {
    override fun invoke(): HomeFragment = HomeFragment.newInstance()
}
