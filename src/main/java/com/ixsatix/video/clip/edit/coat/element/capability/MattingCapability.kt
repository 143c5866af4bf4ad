package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A picture that can be cut out (matting): the cut-out it shows, the matting task that made it and the image it was cut from.
 */
interface MattingCapability : PathCapability {
    /** The matting task id of the cut-out shown now (the element's "matting" material, read by the rights check); 0 when none. */
    var mattingDuration: Long

    /** The image the cut-out was made from; null when the picture was never cut out. */
    var originalPath: String?

    /** The picture shows [path] (a cut-out, or its original again). */
    fun setMattingPath(path: String)

    /** The element's matting record (the third-party matting meta) is dropped. */
    fun clearMattingInfo()
}
