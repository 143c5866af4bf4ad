package app.download

import connection.FileDownloadConnection
import connector.HttpConnection
import okhttp3.x_2
import java.io.InputStream

/**
 * Wraps a download connection and drops `If-Match` headers; everything else is forwarded.
 */
internal class IfMatchStrippingConnection(private val fileDownloadConnection: FileDownloadConnection) :
    FileDownloadConnection {
    /**
     * The etag still reaches the wrapped connection; only the If-Match request header is withheld.
     */
    override fun supportsResume(etag: String?, offset: Long): Boolean =
        fileDownloadConnection.supportsResume(etag, offset)

    override fun getHeaderField(name: String?): String? =
        fileDownloadConnection.getHeaderField(name)

    override fun release() = fileDownloadConnection.release()

    override fun addHeader(name: String?, value: String?) {
        // Exact, case-sensitive match, so "if-match" is forwarded. A null name is forwarded too.
        if (name == "If-Match") return
        fileDownloadConnection.addHeader(name, value)
    }

    override fun setRequestMethod(method: String?): Boolean =
        fileDownloadConnection.setRequestMethod(method)

    override fun execute() = fileDownloadConnection.execute()

    override fun getRequestProperties(): Map<String, List<String>>? =
        fileDownloadConnection.getRequestProperties()

    override fun getInputStream(): InputStream? =
        fileDownloadConnection.getInputStream()

    override fun getResponseCode(): Int =
        fileDownloadConnection.getResponseCode()

    override fun getResponseHeaders(): Map<String, List<String>>? =
        fileDownloadConnection.getResponseHeaders()

    class Builder(private val builder: x_2.a_2) : HttpConnection.ConnectionBuilder(builder) {
        // Every connection this builder creates is wrapped, so the stripping applies to all of
        // them.
        override fun create(url: String?): FileDownloadConnection =
            IfMatchStrippingConnection(super.create(url))
    }
}
