package com.ixsatix.shadowinterface.listener;

/**
 * A listener that a shadow bridge hands a result of type T to.
 */
public interface IxsatixCommonListener<T> {
}
