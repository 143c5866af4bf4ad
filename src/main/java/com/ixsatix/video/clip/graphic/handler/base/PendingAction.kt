package com.ixsatix.video.clip.graphic.handler.base

/**
 * A withState request made while the machine was already switching to that state: told the result when the switch ends,
 * higher priority first.
 */
class PendingAction(val priority: Int, val callback: (result: Boolean) -> Unit)
