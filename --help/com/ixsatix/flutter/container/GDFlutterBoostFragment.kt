package com.ixsatix.flutter.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import flutter.bridge.PlatformViewsController2

open class GDFlutterBoostFragment : FlutterBoostFragment() {
    /**
     * Platform views are reset before the superclass builds its view. This only happens when the
     * engine's controller is a PlatformViewsController2.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (flutterEngine?.platformViewsController as? PlatformViewsController2)?.resetViews()
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
