/*
 * Picks a serializer lookup for a type by nullability. Plain and generic types each have a
 * non-null and a nullable variant, and the nullable results are wrapped through a_2.s.
 */
package serializers

import serializers.e
import serializers.o_2
import ha.a_2
import ka.m_2
import ka.o1_2
import kotlin.reflect.descriptors.c_2

internal object SerializerRegistry {

    /**
     * Tries o_2.e first, and falls back to e(type) only when o1_2.l accepts the type; otherwise it
     * yields null.
     */
    private val serializerOrNull = m_2.a { type ->
        o_2.e(type) ?: if (o1_2.l(type))
            e(type) else null
    }

    /**
     * Same lookup as serializerOrNull, with a non-null result wrapped by a_2.s.
     */
    private val nullableSerializerOrNull = m_2.a { type ->
        val serializer = o_2.e(type)
            ?: if (o1_2.l(type)) e(type) else null
        serializer?.let { a_2.s(it) }
    }

    /**
     * The !! throws NullPointerException when o_2.f returns null. If the lambda runs, it reads
     * parameters[0], which throws on an empty list.
     */
    private val nonNullGenericFactory = m_2.b { type, parameters ->
        val arguments = o_2.f(la.b_2.a(), parameters, true)!!
        o_2.a(type, arguments) {
            // 在这个作用域内可以安全地访问 parameters
            parameters[0].b()
        }
    }

    private val nullableGenericFactory = m_2.b { type, parameters ->
        val arguments = o_2.f(la.b_2.a(), parameters, true)!!
        o_2.a(type, arguments) {
            // 在这个作用域内可以安全地访问 parameters
            parameters[0].b()
        }?.let { a_2.s(it) }
    }


    /**
     * isNullable alone decides between the two plain lookups.
     */
    fun serializerFor(type: c_2<Any>, isNullable: Boolean) =
        if (!isNullable) serializerOrNull.a(type) else nullableSerializerOrNull.a(type)

    fun genericSerializerFor(
        type: c_2<Any>, parameters: List<x9.o_2>, isNullable: Boolean
    ) = if (!isNullable) nonNullGenericFactory.a(type, parameters) else nullableGenericFactory.a(type, parameters)

}
