package com.huaban.android.media.capture;

public abstract class ProgressiveSelectionPolicy
{
	/**
	 * Null probes; up to 50,000,000 is DIRECT; up to 52,000,000 probes; anything larger
	 * transcodes.
	 */
	public static final ProgressiveSelectionMode selectMode(Long knownSize)
	{
		ProgressiveSelectionMode mode;
		if (null == knownSize)
		{
			mode = ProgressiveSelectionMode.PROBE;
		}
		else if (knownSize <= 50_000_000L)
		{
			mode = ProgressiveSelectionMode.DIRECT;
		}
		else if (knownSize <= 52_000_000L)
		{
			mode = ProgressiveSelectionMode.PROBE;
		}
		else
		{
			mode = ProgressiveSelectionMode.TRANSCODE;
		}
		return mode;
	}
}
