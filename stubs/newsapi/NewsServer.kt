// Stand-in for the news API server: pages stubs/news.json from page 0 on loopback, and points the
// JVM's http.proxyHost/http.proxyPort at itself, so the app's own URL reaches it.
package newsapi

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object NewsServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    var up = true

    init {
        val items = JsonParser.parseString(File("stubs/news.json").readText()).asJsonArray
        server.createContext("/toutiao/index") { exchange ->
            if (!up) return@createContext exchange.sendResponseHeaders(503, -1).also { exchange.close() }
            val query = exchange.requestURI.rawQuery.split("&").associate {
                it.substringBefore("=") to it.substringAfter("=")
            }
            val size = query.getValue("page_size").toInt()
            val page = JsonArray()
            items.drop(query.getValue("page").toInt() * size).take(size).forEach(page::add)
            val body = JsonObject().apply { add("result", JsonObject().apply { add("data", page) }) }
                .toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    /** Starts the server once for this JVM. */
    fun start() = Unit
}
