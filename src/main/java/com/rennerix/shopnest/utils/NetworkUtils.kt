/*
 * Provides stateless helpers. One POSTs a string body and returns the response text, or "Error:
 * <message>" on any failure. One builds a query string. One reports whether a TLS handshake to a
 * host succeeds.
 */
package com.rennerix.shopnest.utils

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

/**
 * Network utility functions
 * VULN: Insecure network communication patterns
 */
object NetworkUtils {
    
    private const val TAG = "NetworkUtils"
    
    /**
     * VULN: Network request without certificate pinning
     * Vulnerable to Man-in-the-Middle (MITM) attacks
     */
    fun sendInsecureRequest(url: String, data: String): String {
        Log.d(TAG, "Sending request to: $url")
        
        // VULN: No scheme check, plain HTTP URLs are accepted
        return try {
            // A URL whose scheme does not yield an HttpURLConnection fails this cast, and the
            // catch turns that into an error string.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            
            // toByteArray encodes the body as UTF-8.
            connection.outputStream.use { os ->
                os.write(data.toByteArray())
            }
            
            // HttpURLConnection throws here for error status codes, so those responses also come
            // back as "Error: …" rather than as a body.
            val response = BufferedReader(InputStreamReader(connection.inputStream))
                .use { it.readText() }
            
            connection.disconnect()
            response
        } catch (e: Exception) {
            Log.e(TAG, "Request failed: ${e.message}", e)
            "Error: ${e.message}"
        }
    }
    
    /**
     * Builds a URL by appending the given parameters as a query string
     */
    fun buildUrlWithParams(baseUrl: String, params: Map<String, String>): String {
        val urlBuilder = StringBuilder(baseUrl)
        // "?" is always appended, so an empty map gives "base?"; {"q": "a b"} gives "base?q=a+b"
        // because URLEncoder encodes a space as "+".
        urlBuilder.append("?")
        
        params.entries.forEachIndexed { index, entry ->
            if (index > 0) urlBuilder.append("&")
            urlBuilder.append("${URLEncoder.encode(entry.key, "UTF-8")}=${URLEncoder.encode(entry.value, "UTF-8")}")
        }
        
        return urlBuilder.toString()
    }
    
    /**
     * Checks the host's certificate chain and name in a TLS handshake with the default trust store
     */
    fun validateCertificate(hostname: String): Boolean {
        return try {
            val connection = URL("https://$hostname").openConnection() as HttpsURLConnection
            // The connection is released even when the handshake throws.
            try { connection.connect() } finally { connection.disconnect() }
            // Any exception, including an unreachable host, yields false, so false does not always
            // mean the certificate was rejected.
            true
        } catch (e: Exception) {
            Log.e(TAG, "Certificate check failed for $hostname: ${e.message}", e)
            false
        }
    }
}
