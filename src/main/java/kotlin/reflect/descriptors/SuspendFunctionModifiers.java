/*
 * A specialization of FunctionModifiers with no members of its own.
 */
package kotlin.reflect.descriptors;

public interface SuspendFunctionModifiers extends FunctionModifiers {
}
