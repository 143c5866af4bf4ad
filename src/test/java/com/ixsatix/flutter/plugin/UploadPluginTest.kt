package com.ixsatix.flutter.plugin

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.startApp
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The upload channel family, from the app's start: Dart's "uploader/upload" asks the API server (the config's api
 * address, a server on this machine) for the file's OSS token, then the OSS SDK puts the file to
 * the endpoint that the token names (the same server, plain http).
 */
@RunWith(RobolectricTestRunner::class)
class UploadPluginTest {

    private lateinit var server: HttpServer
    private lateinit var api: String
    private val seen = mutableListOf<String>()
    private var authorization = ""
    private var ossStatus = 200
    private var endpoint: String? = null

    @Before
    fun startServer() {
        startApp()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}"
            if (exchange.requestMethod == "PUT") {
                authorization = "${exchange.requestHeaders.getFirst("Authorization")} ${exchange.requestHeaders.getFirst("x-oss-security-token")}"
                val error = "<Error><Code>AccessDenied</Code><Message>denied</Message></Error>".toByteArray()
                exchange.responseHeaders.add("ETag", "\"e\"")
                exchange.sendResponseHeaders(ossStatus, if (ossStatus == 200) -1 else error.size.toLong())
                exchange.responseBody.use { if (ossStatus != 200) it.write(error) }
                return@createContext
            }
            val body = ("{\"upload_rule\":{\"endpoint\":\"${endpoint ?: "http://127.0.0.1:${server.address.port}"}\",\"bucket\":\"bucket\",\"save_path\":\"p/a.png\"," +
                "\"final_url\":\"https://cdn.invalid/p/a.png\"},\"token_info\":{\"security_token\":\"t\",\"access_key_id\":\"k\"," +
                "\"access_key_secret\":\"s\"}}").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
    }

    @After
    fun stopServer() {
        AppConfigManager.getInstance().getConfig().api = api
        server.stop(0)
    }

    /** Sends what Dart sends for an upload of [file]; the channel's answer. */
    private fun upload(file: File): Any? {
        val answer = callFromDart("uploader/upload", mapOf("file" to file.path, "category" to "avatar"))
        assertTrue(answer.replied)
        return answer.value
    }

    @Test
    fun uploadFetchesTheTokenAndPutsTheFileToTheTokensEndpoint() {
        val file = File(IxsatixApplication.getContext().cacheDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val answer = upload(file)

        val token = seen.single { it.startsWith("POST /api/oss/upload/token") }
        assertTrue(token, token.startsWith("POST /api/oss/upload/token?filename=a.png {\"category\":\"avatar\",\"fileName\":\"a.png\""))
        // The file's bytes went to the object key of the token, signed with its STS credentials.
        assertEquals(listOf("PUT /bucket/p/a.png \u0001\u0002\u0003"), seen.filter { it.startsWith("PUT") })
        assertTrue(authorization, authorization.startsWith("OSS k:") && authorization.endsWith(" t"))
        assertEquals("https://cdn.invalid/p/a.png", (answer as Map<*, *>)["url"])
    }

    /** A token whose endpoint the OSS client can't take: the upload still answers, with null. */
    @Test
    fun uploadWithATokenEndpointOssCannotUseAnswersNull() {
        endpoint = ""
        val file = File(IxsatixApplication.getContext().cacheDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        assertNull(upload(file))
        assertEquals(0, seen.count { it.startsWith("PUT") })
    }

    @Test
    fun uploadThatOssRefusesAnswersNull() {
        ossStatus = 403
        val file = File(IxsatixApplication.getContext().cacheDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        assertNull(upload(file))
        assertEquals(1, seen.count { it.startsWith("PUT") })
    }
}
