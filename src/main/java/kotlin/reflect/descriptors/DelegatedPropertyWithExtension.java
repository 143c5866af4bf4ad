/*
 * A delegated property whose delegate is obtained from two arguments. Both the property and its
 * getter descriptor also implement CoroutineBlock.
 */
package kotlin.reflect.descriptors;

import callbacks.CoroutineBlock;

public interface DelegatedPropertyWithExtension extends PropertyDescriptor, CoroutineBlock {
    Object getDelegate(Object arg1, Object arg2);

    DelegatedPropertyWithExtension.DelegatedPropertyWithExtensionGetter getGetter();

    public interface DelegatedPropertyWithExtensionGetter extends PropertyDescriptor.PropertyAccessorDescriptor, CoroutineBlock {
    }
}
