package com.rennerix.shopnest.utils

import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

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
    fun validateCertificateRejectsSelfSignedCertificate() {
        val keyStore = File.createTempFile("self-signed", ".p12").apply { delete(); deleteOnExit() }
        ProcessBuilder(
            System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
            "-keystore", keyStore.path, "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server"
        ).inheritIO().start().waitFor()
        val keys = KeyManagerFactory.getInstance("SunX509").apply {
            init(KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, "changeit".toCharArray()) } }, "changeit".toCharArray())
        }
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        server.start()
        try {
            assertFalse(NetworkUtils.validateCertificate("127.0.0.1:${server.address.port}"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun buildUrlWithParamsEncodesKeysAndValues() {
        assertEquals(
            "http://shop.test/search?q=red+shoes&a%26b=x%3Dy",
            NetworkUtils.buildUrlWithParams("http://shop.test/search", linkedMapOf("q" to "red shoes", "a&b" to "x=y"))
        )
    }
}
