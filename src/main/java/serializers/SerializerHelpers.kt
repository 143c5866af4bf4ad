/*
 * Extensions on b_2 that return the result of c or d when it is non-null, and otherwise the result
 * of a call into ka.c_2 with the value and e().
 */
package serializers

import serializers.a_2
import serializers.g
import ja.c_2
import ja.f
import ka.b_2

public fun <T : Any> b_2<T>.deserializerOrThrow(
    decoder: c_2, value: String?
): a_2<T> =
    c(decoder, value) ?: ka.c_2.a(value, e())

public fun <T : Any> b_2<T>.serializerOrThrow(encoder: f, value: T): g<T> =
    d(encoder, value) ?: ka.c_2.b(value::class, e())
