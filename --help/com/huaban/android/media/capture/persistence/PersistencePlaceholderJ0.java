package com.huaban.android.media.capture.persistence;

/**
 * Abstract and without members, so it cannot be created with new.
 */
public abstract class PersistencePlaceholderJ0
{
}
