package com.ixsatix.init.engine

import android.app.Application

/**
 * A launch class: InitManager creates it by its path and calls init once, at its timing.
 */
interface IComponentInit {
    fun init(application: Application)
}
