package com.ixsatix.module.photo.foundation.basic.mvvm

import androidx.lifecycle.ViewModel
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * Finds the class that a screen, delegate or adapter gives as a type argument of its generic base
 * (its ViewModel, ViewBinding or presenter), walking up from the class itself.
 */
object GenericTypeArgHelper {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> findTypeArgument(cls: Class<*>, base: Class<T>): Class<T>? {
        var current: Class<*>? = cls
        while (current != null && current != Any::class.java) {
            val type = current.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    val argClass = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (argClass != null && base.isAssignableFrom(argClass)) return argClass as Class<T>
                }
            }
            current = current.superclass
        }
        return null
    }

    @JvmStatic
    fun isViewModelClass(c: Class<*>): Boolean = ViewModel::class.java.isAssignableFrom(c) && !Modifier.isAbstract(c.modifiers)
}
