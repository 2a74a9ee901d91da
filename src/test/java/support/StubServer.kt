/*
 * Starts python3 on server.py in the stubs.dir folder (stubs by default) with --watch-stdin,
 * learns the URL from the server's first stdout line and shares it as k7.server; reset, state and
 * stop then address that one process.
 */
package support

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs stubs/server.py (the stand-in of the app's server) on 127.0.0.1 and points the app's one
 * server setting (system property k7.server, read by ServerConfig) at it.
 */
class StubServer(vararg args: String) {
    private val process: Process
    val url: String

    init {
        val dir = System.getProperty("stubs.dir")?.takeUnless { it.startsWith("\${") } ?: "stubs"
        process = ProcessBuilder(listOf("python3", File(dir, "server.py").path, "--watch-stdin") + args)
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        // Blocks until the server prints a line; if stdout closes first, error() throws
        // IllegalStateException.
        val first = process.inputStream.bufferedReader().readLine() ?: error("stub server did not start")
        url = first.removePrefix("listening on ")
        System.setProperty("k7.server", url)
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    }

    /** Restores the server's start state (visitors, sessions, tokens). */
    fun reset() = post("_stub/reset")

    /**
     * Paths are appended straight to url, so the printed URL must end with a slash.
     */
    fun state(): String = (URL(url + "_stub/state").openConnection() as HttpURLConnection).inputStream.reader().readText()

    fun stop() = process.destroy()

    private fun post(path: String) {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.close()
        c.inputStream.close()
    }

    companion object {
        /** One server for the whole run, started on first use. */
        val shared: StubServer by lazy { StubServer() }
    }
}
