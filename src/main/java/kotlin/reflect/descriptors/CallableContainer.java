/*
 * A named element exposing its parameters, its first parameter, and whether it is empty.
 */
package kotlin.reflect.descriptors;

import java.util.List;

public interface CallableContainer extends Named {
    boolean isEmpty();

    FastCopyAruments getFirstParameter();

    List getParameters();
}
