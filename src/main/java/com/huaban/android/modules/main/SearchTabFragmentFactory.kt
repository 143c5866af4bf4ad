/*
 * Makes a new SearchTabFragment through newInstance each time it is invoked.
 */
package com.huaban.android.modules.main

import com.huaban.android.modules.search.SearchTabFragment

internal object SearchTabFragmentFactory : () -> SearchTabFragment {
    override fun invoke(): SearchTabFragment = SearchTabFragment.newInstance()
}
