package com.huaban.android.media.capture;

/**
 * Abstract and without members, so it cannot be created with new.
 */
public abstract class CapturePlaceholderS1
{
}
