package app.common.coroutine

sealed class Result2 {
    object Empty : Result2()
    /**
     * Failures are equal when their messages match, including both null. A null message hashes to
     * 0.
     */
    class Failure(private val message: String?) : Result2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Fail(msg=$message)"
        }
    }
}
