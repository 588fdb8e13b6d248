package com.rennerix.shopnest.utils

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {

    @Test
    fun sendInsecureRequestPostsJsonAndReturnsTheReply() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/orders") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val reply = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Content-Type")} $body".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            val reply = NetworkUtils.sendInsecureRequest("http://127.0.0.1:${server.address.port}/orders", """{"id":1}""")
            assertEquals("""POST application/json {"id":1}""", reply)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun sendInsecureRequestToClosedPortGivesError() {
        val port = ServerSocket(0).use { it.localPort }
        assertTrue(NetworkUtils.sendInsecureRequest("http://127.0.0.1:$port/", "{}").startsWith("Error: "))
    }

    @Test
    fun buildUrlWithParamsEncodesKeysAndValues() {
        assertEquals(
            "http://shop.test/search?q=red+shoes&a%26b=x%3Dy",
            NetworkUtils.buildUrlWithParams("http://shop.test/search", linkedMapOf("q" to "red shoes", "a&b" to "x=y"))
        )
    }
}
