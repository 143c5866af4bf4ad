/*
 * Adds a setter descriptor to a receiver-based delegated property. The setter carries
 * suspend-function modifiers and CoroutineBlock.
 */
package kotlin.reflect.descriptors;

import callbacks.CoroutineBlock;

public interface SettablePropertyDescriptor extends DelegatedPropertyWithReceiver, PropertyDescriptor {
    SettablePropertyDescriptor.PropertySetterDescriptor getSetter();

    public interface PropertySetterDescriptor extends SuspendFunctionModifiers, CoroutineBlock {
    }
}
