package interceptor

/**
 * The headers of a request, read by name.
 */
interface HeaderProvider {
    fun getHeader(name: String): String?
}
