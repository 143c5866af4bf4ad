package com.ixsatix.foundations.shadow.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a shadow interface with its name; ShadowManager pairs it with the implementation that
 * carries the same name in {@link ShadowImplementation}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ShadowInterface {
    String value();
}
