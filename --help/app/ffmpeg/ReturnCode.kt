package app.ffmpeg

/**
 * Holds a return code value.
 */
open class ReturnCode(open val value: Int) {
    companion object {
        /**
         * Success class code.
         */
        const val SUCCESS = 0

        /**
         * Returns true if the return code is SUCCESS,
         * false otherwise.
         *
         * @param returnCode return code object
         * @return true if the return code is SUCCESS, false otherwise
         */
        fun isSuccess(returnCode: ReturnCode?): Boolean {
            // A null return code counts as failure. Only the exact value 0 is success.
            return returnCode != null && returnCode.value == SUCCESS
        }
    }

    /**
     * Prints just the bare number, with no label.
     */
    override fun toString(): String {
        return value.toString()
    }
}
