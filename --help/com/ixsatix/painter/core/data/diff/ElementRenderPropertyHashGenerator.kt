package com.ixsatix.painter.core.data.diff

import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.painter.core.model.BaseElement
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.LinkedHashSet

/**
 * 元素属性hash生成器
 */
object ElementRenderPropertyHashGenerator {
    private val mGson = createGson()

    private fun append(clazSimpleName: String, fieldName: String): String {
        return "$clazSimpleName#$fieldName"
    }

    private fun createGson(): Gson {
        // Every field declared directly on BaseElement is excluded except width, height and
        // padding. Changes to the excluded fields never change the hash, while fields declared in
        // subclasses are still hashed.
        val blackSet: MutableSet<String> = LinkedHashSet()
        blackSet.addAll(getBaseElementExcludeFieldSet())
        return GsonBuilder()
            .addSerializationExclusionStrategy(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    val name = f.name
                    // Names with '$' are synthetic fields, such as outer-class references, and are
                    // not render properties.
                    if (name.contains("\$")) {
                        return true
                    }
                    // The match is by declaring class, so a subclass field that shares a name with
                    // an excluded BaseElement field is still hashed.
                    val simpleName = f.declaringClass.simpleName
                    val append = append(simpleName, name)
                    return blackSet.contains(append)
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            })
            .serializeSpecialFloatingPointValues()
            .create()
    }

    private fun getBaseElementExcludeFieldSet(): Set<String> {
        val excludeFieldSet: MutableSet<String> = LinkedHashSet()
        val declaredFields = BaseElement::class.java.declaredFields
        for (field in declaredFields) {
            val name = field.name
            when (name) {
                "width", "height", "padding" -> continue
            }
            val simpleName = BaseElement::class.java.simpleName
            excludeFieldSet.add(append(simpleName, name!!))
        }
        return excludeFieldSet
    }

    /**
     * Elements with equal hashed fields give equal MD5 strings, so comparing two results tells
     * whether render properties differ.
     */
    fun generate(element: BaseElement): String {
        val json = mGson.toJson(element)
        return StringHashUtils.convertMd5(json)
    }

}
