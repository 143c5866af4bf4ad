package com.huaban.android;

/**
 * A final class with no members. There is nothing here to reference or extend.
 */
public final class Manifest {
}
