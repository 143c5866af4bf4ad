package com.ixsatix.module.ttxs.imageedit.mosaic

/**
 * The mosaic panel as its delegates see it; MosaicMenuFragment is it.
 */
interface MosaicViewModel
