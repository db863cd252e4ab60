/*
 * Stand-in for the audience server that GLPostReqAsync posts to (it cannot be had here): a small HTTP
 * server on 127.0.0.1 at a free port. POST /audience/ needs the API_TOKEN header; the answer's
 * segments come from the posted payload: a location segment from lat/lon when they are sent, else one
 * from the connection type, and one from the device name.
 */
package se.di.rnhost

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class AudienceServer : AutoCloseable {
  private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
  /** How many audience requests arrived. */
  val requests = AtomicInteger()

  val url: String get() = "http://127.0.0.1:${server.address.port}"

  init {
    server.createContext("/audience/") { exchange ->
      requests.incrementAndGet()
      val token = exchange.requestHeaders.getFirst("API_TOKEN")
      val (status, body) = when {
        exchange.requestMethod != "POST" -> 405 to "{}"
        token.isNullOrEmpty() -> 401 to "{}"
        else -> 200 to Gson().toJson(mapOf("mapping" to segments(
          Gson().fromJson(exchange.requestBody.reader(), JsonObject::class.java))))
      }
      val bytes = body.toByteArray()
      exchange.sendResponseHeaders(status, bytes.size.toLong())
      exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
  }

  private fun segments(payload: JsonObject): Map<String, List<String>> {
    val location = if (payload.has("lat") && payload.has("lon")) {
      "geo_%.2f_%.2f".format(Locale.ROOT, payload["lat"].asDouble, payload["lon"].asDouble)
    } else {
      "conn_" + when (payload["connectionType"]?.asInt) { 1 -> "wifi"; 2 -> "mobile"; 0 -> "none"; else -> "unknown" }
    }
    val device = "device_" + (payload["deviceName"]?.asString ?: "unknown").lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_")
    return mapOf("location" to listOf(location), "device" to listOf(device))
  }

  override fun close() = server.stop(0)
}
