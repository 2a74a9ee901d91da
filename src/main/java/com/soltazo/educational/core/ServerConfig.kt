package com.soltazo.educational.core

/**
 * The one setting that holds the server's base URL. The placeholder host is the default; a run
 * or a test points it at another server with the system property k7.server.
 */
object ServerConfig {
    val baseUrl: String
        get() = System.getProperty("k7.server") ?: "https://app.example/"
}
