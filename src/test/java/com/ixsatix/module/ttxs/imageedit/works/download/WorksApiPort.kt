package com.ixsatix.module.ttxs.imageedit.works.download

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * The works API client is made once a run, with the API base of its first use: each test that serves the works API
 * listens on this one port of the run.
 */
fun worksApiPort(): Int =
    System.getProperty("test.works.port")?.toInt()
        ?: ServerSocket(0).use { it.localPort }.also { System.setProperty("test.works.port", it.toString()) }

/** The works API on [worksApiPort], started: the work [id] answers [json]; any other address is missing (404). Each path asked goes to [asked]. */
fun serveWork(id: Long, json: String, asked: MutableList<String> = mutableListOf()): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), worksApiPort()), 0)
    server.createContext("/") { exchange ->
        asked.add(exchange.requestURI.path)
        val found = exchange.requestURI.path == "/works/$id"
        val body = (if (found) json else "{}").toByteArray()
        exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    server.start()
    return server
}
