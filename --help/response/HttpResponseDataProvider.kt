package response

/**
 * The outcome of one HTTP response: whether it succeeded and its business code.
 */
interface HttpResponseDataProvider<Response> {
    fun isSuccess(): Boolean

    fun getCode(): Int
}
