/*
 * Each invocation builds a new DAMBusinessService bound to the given activity, so it can be passed
 * wherever a no-argument factory is expected.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.tools.base.service.DAMBusinessService

/**
 * DAMBusinessService的创建工厂
 */
internal class DamBusinessServiceFactory(private val activity: FragmentActivity) : () -> DAMBusinessService {

    override fun invoke(): DAMBusinessService {
        return DAMBusinessService(activity)
    }
}
