package event

/**
 * Posted on the EventBus when an image the web editor asked for is processed (a watermark's
 * background cleared, a logo cropped): whether it worked, the result file and its size.
 */
class ImageProcessResultEvent(val isSuccess: Boolean, val path: String?, val width: Int, val height: Int)
