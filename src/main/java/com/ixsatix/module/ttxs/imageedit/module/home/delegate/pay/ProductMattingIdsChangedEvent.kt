package com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay

/**
 * EventBus event: the matting ids of a work's products changed, so their risk is checked again.
 */
class ProductMattingIdsChangedEvent
