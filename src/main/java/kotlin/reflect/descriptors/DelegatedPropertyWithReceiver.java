/*
 * A delegated property whose delegate depends on one receiver argument. Both it and its getter
 * descriptor also implement ResultCallback.
 */
package kotlin.reflect.descriptors;

import callbacks.ResultCallback;

public interface DelegatedPropertyWithReceiver extends PropertyDescriptor, ResultCallback {
    Object getDelegate(Object receiver);

    DelegatedPropertyWithReceiver.DelegatedPropertyWithReceiverGetter getGetter();

    public interface DelegatedPropertyWithReceiverGetter extends PropertyDescriptor.PropertyAccessorDescriptor, ResultCallback {
    }
}
