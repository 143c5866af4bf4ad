/*
 * Property flags for const and lateinit; accessor descriptors reuse the function-modifier flags.
 */
package kotlin.reflect.descriptors;

public interface PropertyDescriptor extends Accessibility {
    boolean isConst();

    boolean isLateinit();

    public interface PropertyAccessorDescriptor extends FunctionModifiers {
    }
}
