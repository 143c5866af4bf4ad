package event

/**
 * Posted when a colour is chosen in a colour panel, so that the pipette mode ends.
 */
class ExitPipetEvent
