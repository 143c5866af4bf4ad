package billing

/** A billing result posted to the open editor screen. */
class BillingEvent
