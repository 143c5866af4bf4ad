package app.download

import cn.dreamtobe.filedownloader.OkHttp3Connection
import com.liulishuo.filedownloader.connection.FileDownloadConnection
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Wraps a download connection and drops `If-Match` headers; everything else is forwarded.
 */
internal class IfMatchStrippingConnection(private val fileDownloadConnection: FileDownloadConnection) :
    FileDownloadConnection {
    /**
     * The etag still reaches the wrapped connection; only the If-Match request header is withheld.
     */
    override fun dispatchAddResumeOffset(etag: String?, offset: Long): Boolean =
        fileDownloadConnection.dispatchAddResumeOffset(etag, offset)

    override fun getResponseHeaderField(name: String?): String? =
        fileDownloadConnection.getResponseHeaderField(name)

    override fun ending() = fileDownloadConnection.ending()

    override fun addHeader(name: String?, value: String?) {
        // Exact, case-sensitive match, so "if-match" is forwarded. A null name is forwarded too.
        if (name == "If-Match") return
        fileDownloadConnection.addHeader(name, value)
    }

    override fun setRequestMethod(method: String?): Boolean =
        fileDownloadConnection.setRequestMethod(method)

    override fun execute() = fileDownloadConnection.execute()

    override fun getRequestHeaderFields(): Map<String, List<String>>? =
        fileDownloadConnection.getRequestHeaderFields()

    override fun getInputStream(): InputStream? =
        fileDownloadConnection.getInputStream()

    override fun getResponseCode(): Int =
        fileDownloadConnection.getResponseCode()

    override fun getResponseHeaderFields(): Map<String, List<String>>? =
        fileDownloadConnection.getResponseHeaderFields()

    class Builder(private val builder: OkHttpClient.Builder) : OkHttp3Connection.Creator(builder) {
        // Every connection this builder creates is wrapped, so the stripping applies to all of
        // them.
        override fun create(url: String?): FileDownloadConnection =
            IfMatchStrippingConnection(super.create(url))
    }
}
