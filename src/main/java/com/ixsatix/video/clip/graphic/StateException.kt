/*
 * Exception carrying one of the negative companion error codes, a message, and a rollback state
 * code defaulting to 0.
 */
package com.ixsatix.video.clip.graphic

class StateException(
    val errorCode: Int,
    val msg: String,
    val rollBackState: Long = 0L
) : Exception() {
    companion object {
        const val ERR_PARAM = -1
        const val ERR_FRAG = -2
        const val ERR_NOT_INIT = -3
        const val ERR_LOGIC = -4
    }
}
