package com.ixsatix.module.ttxs.imageedit.works.download

import java.net.ServerSocket

/**
 * The works API client is made once a run, with the API base of its first use: each test that serves the works API
 * listens on this one port of the run.
 */
fun worksApiPort(): Int =
    System.getProperty("test.works.port")?.toInt()
        ?: ServerSocket(0).use { it.localPort }.also { System.setProperty("test.works.port", it.toString()) }
