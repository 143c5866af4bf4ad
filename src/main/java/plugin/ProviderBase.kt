/*
 * Sealed base for serializer providers. Each provider looks up named, value-based or contextual
 * serializers for a descriptor, and any of these lookups may return null. It also reports whether
 * it is enabled and registers with a ProviderCollector.
 */
package plugin

import kotlin.reflect.descriptors.DescriptorBase
import serializers.ContextualSerializer
import serializers.NamedSerializer
import serializers.Serializer

sealed class ProviderBase {
    abstract fun getNamedSerializer(descriptor: DescriptorBase, name: String): NamedSerializer?
    abstract fun getSerializer(descriptor: DescriptorBase, value: Any): Serializer?
    abstract fun getContextual(descriptor: DescriptorBase, annotations: List<Annotation> = emptyList()): ContextualSerializer?
    abstract fun isEnabled(): Boolean
    abstract fun register(collector: ProviderCollector)
}
