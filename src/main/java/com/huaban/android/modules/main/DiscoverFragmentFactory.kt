/*
 * Makes a new DiscoverFragment through newInstance each time it is invoked.
 */
package com.huaban.android.modules.main

import com.huaban.android.modules.discover.DiscoverFragment

internal object DiscoverFragmentFactory : () -> DiscoverFragment {
    override fun invoke(): DiscoverFragment = DiscoverFragment.newInstance()
}
