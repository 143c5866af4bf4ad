/*
 * A property backed by a delegate that is fetched with no arguments. Its getter descriptor shares
 * the same Clock contract.
 */
package kotlin.reflect.descriptors;

import callbacks.Clock;

public interface DelegatedPropertyDescriptor extends PropertyDescriptor, Clock {
    Object getDelegate();

    DelegatedPropertyDescriptor.DelegatedPropertyGetterDescriptor getGetter();

    public interface DelegatedPropertyGetterDescriptor extends PropertyDescriptor.PropertyAccessorDescriptor, Clock {
    }
}
