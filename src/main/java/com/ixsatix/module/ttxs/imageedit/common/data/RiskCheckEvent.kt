package com.ixsatix.module.ttxs.imageedit.common.data

/**
 * EventBus event: the materials of an editor screen are to be checked for risk again; screenHash
 * is the hash code of that screen (its activity).
 */
class RiskCheckEvent(val screenHash: Int)
