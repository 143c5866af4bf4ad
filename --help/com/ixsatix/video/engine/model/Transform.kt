package com.ixsatix.video.engine.model

data class Transform(
    var translationX: Float,
    var translationY: Float,
    var translationZ: Float,
    var scaleX: Float,
    var scaleY: Float,
    var scaleZ: Float,
    var rotateX: Float,
    var rotateY: Float,
    var rotateZ: Float
) {
    /**
     * 2D form: uniform X/Y scale, no Z offset, Z scale 1, rotation only about Z.
     */
    constructor(
        offx: Float,
        offy: Float,
        scale: Float,
        rotateZ: Float
    ) : this(
        translationX = offx,
        translationY = offy,
        translationZ = 0f,
        scaleX = scale,
        scaleY = scale,
        scaleZ = 1f,
        rotateX = 0f,
        rotateY = 0f,
        rotateZ = rotateZ
    )

    /**
     * Identity transform: plus or minus with it leaves a transform unchanged.
     */
    constructor() : this(0f, 0f, 1f, 0f)

    override fun equals(other: Any?): Boolean {
        // Null or another type falls back to reference equality, which is false here.
        return if (other != null && other is Transform) {
            translationX == other.translationX &&
                translationY == other.translationY &&
                translationZ == other.translationZ &&
                scaleX == other.scaleX &&
                scaleY == other.scaleY &&
                scaleZ == other.scaleZ &&
                rotateX == other.rotateX &&
                rotateY == other.rotateY &&
                rotateZ == other.rotateZ
        } else {
            super.equals(other)
        }
    }

    /**
     * Offsets and angles add, scales multiply, e.g. scale 2 plus scale 1.5 gives 3.
     */
    operator fun plus(increment: Transform) = Transform(
        translationX = this.translationX + increment.translationX,
        translationY = this.translationY + increment.translationY,
        translationZ = this.translationZ + increment.translationZ,
        scaleX = this.scaleX * increment.scaleX,
        scaleY = this.scaleY * increment.scaleY,
        scaleZ = this.scaleZ * increment.scaleZ,
        rotateX = this.rotateX + increment.rotateX,
        rotateY = this.rotateY + increment.rotateY,
        rotateZ = this.rotateZ + increment.rotateZ
    )

    /**
     * Inverse of plus: (a + b) - b gives a again, up to float rounding. A zero scale in reduce
     * gives Infinity or NaN.
     */
    operator fun minus(reduce: Transform) = Transform(
        translationX = this.translationX - reduce.translationX,
        translationY = this.translationY - reduce.translationY,
        translationZ = this.translationZ - reduce.translationZ,
        scaleX = this.scaleX / reduce.scaleX,
        scaleY = this.scaleY / reduce.scaleY,
        scaleZ = this.scaleZ / reduce.scaleZ,
        rotateX = this.rotateX - reduce.rotateX,
        rotateY = this.rotateY - reduce.rotateY,
        rotateZ = this.rotateZ - reduce.rotateZ
    )
}
