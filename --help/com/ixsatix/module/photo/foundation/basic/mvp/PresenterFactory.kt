package com.ixsatix.module.photo.foundation.basic.mvp

import com.ixsatix.module.photo.foundation.basic.mvvm.GenericTypeArgHelper
import java.lang.reflect.Modifier
import mvp.MvpPresenter

/**
 * Creates the presenter that a screen names as its presenter type argument; null when the
 * argument is abstract or has no no-argument constructor.
 */
object PresenterFactory {

    @JvmStatic
    fun presenterFor(cls: Class<*>): MvpPresenter<*>? {
        val presenterClass = GenericTypeArgHelper.findTypeArgument(cls, MvpPresenter::class.java) ?: return null
        if (Modifier.isAbstract(presenterClass.modifiers)) return null
        return try {
            presenterClass.getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
