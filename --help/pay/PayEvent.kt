package pay

/**
 * Posted on the EventBus when a payment has finished.
 */
class PayEvent
