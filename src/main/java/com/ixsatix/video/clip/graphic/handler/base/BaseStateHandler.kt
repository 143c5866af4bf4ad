package com.ixsatix.video.clip.graphic.handler.base

import androidx.fragment.app.FragmentManager
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The handler of an IN state: opens its panel (a new one, or the one stashed for it) in the screen's panel container: the
 * edit screen's fragmentContainer, or in the template editor (SIMPLE) the template fragment's own child container.
 */
abstract class BaseStateHandler(stateMachine: GraphicStateMachine) : GraphicStateHandler(stateMachine) {

    suspend fun createFragment(create: () -> ImageMarkBaseFragment<*, *>?): ImageMarkBaseFragment<*, *>? =
        withContext(Dispatchers.Main) { create() }

    suspend fun <F : ImageMarkBaseFragment<*, *>> launchFragment(
        fragment: F?,
        show: (fragmentManager: FragmentManager, containerViewId: Int) -> Unit
    ): F? = withContext(Dispatchers.Main) {
        val fragmentManager = stateMachine.initParams?.fragmentManager
        if (fragment == null || fragmentManager == null) return@withContext null
        val containerViewId = if (stateMachine.initParams?.editViewModel?.businessMode == BusinessMode.SIMPLE) {
            ((stateMachine.initParams?.activity as? TemplateActivity)?.supportFragmentManager
                ?.findFragmentByTag("TemplateFragment") as? TemplateFragment)?.containerID ?: return@withContext null
        } else {
            R.id.fragmentContainer
        }
        show(fragmentManager, containerViewId)
        fragment
    }
}
