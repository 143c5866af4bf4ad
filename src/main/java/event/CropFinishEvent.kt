package event

/** EventBus event: the element crop panel closed with its crop applied. */
class CropFinishEvent(val isFinished: Boolean)
