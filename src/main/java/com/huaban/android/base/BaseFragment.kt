/*
 * Base fragment whose view is inflated from the layout id each subclass returns from getLayoutId,
 * without attaching it to the container; the destroy overrides only call through.
 */
package com.huaban.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsatix.analytics.android.sdk.track.page.TrackFragment

abstract class BaseFragment : TrackFragment() {
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
