package com.ixsatix.facealign

/**
 * Built by faceComposition: s is out[0] over the dst width, and tx and ty are the centred offsets.
 */
data class FaceAlignResult(val s: Float, val tx: Float, val ty: Float)
