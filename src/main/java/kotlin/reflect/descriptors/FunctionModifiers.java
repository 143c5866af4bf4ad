/*
 * Flags for the external, infix, inline, operator and suspend function modifiers.
 */
package kotlin.reflect.descriptors;

import markers.Sealable;

public interface FunctionModifiers extends Accessibility, Sealable {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
