/*
 * Runs the audience SDK against the AudienceServer helper and the host from startHost. The event
 * object records every tag map and error code the SDK hands to GLEvent, so tests can call
 * GLAudienceManager directly and read what it delivered.
 */
package io.garleren.sdk

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import com.facebook.react.bridge.ReadableArray
import com.google.gson.stream.JsonReader
import io.garleren.sdk.audience.GLAudienceManager
import io.garleren.sdk.engine.GLEvent
import io.garleren.sdk.engine.GLManager
import io.garleren.sdk.network.GLPostReqAsync
import io.garleren.sdk.utils.GLSharedPreferences
import io.garleren.sdk.utils.GLSystemInformation
import java.io.StringReader
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.di.rnhost.AudienceServer
import se.di.startHost

@RunWith(RobolectricTestRunner::class)
class AudienceTest {
  private val app = RuntimeEnvironment.getApplication()
  private val server = AudienceServer()
  private val tags = mutableListOf<Map<String, List<String>>>()
  private val errors = mutableListOf<Int>()
  private val event = object : GLEvent {
    override fun garlerenTagsUpdated(map: HashMap<String, ArrayList<String>>) { tags.add(map) }
    override fun tagsUpdateError(code: Int, message: String?) { errors.add(code) }
  }

  init {
    // The epoch lies outside any cache window, so each test's first audience request goes to the
    // server rather than the cache.
    GLSharedPreferences.setLastAudienceUpdateDate(app, Date(0))
  }

  @After
  fun tearDown() = server.close()

  @Test
  fun `the module asks the audience server by IP on start and JS receives the flattened segments`() {
    // startHost saves this URL as the service URL, so the start-up request reaches this server.
    val host = startHost(server.url)

    val received = host.awaitEvent("garlerenTagsReceived")!!.data as ReadableArray
    assertEquals(setOf("conn_mobile", "device_robolectric"), received.toArrayList().toSet())
    assertEquals(1, server.requests.get())
  }

  @Test
  fun `with location granted the module gets tags by IP when Play services is absent or IP-only is forced`() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val host = startHost(server.url)

    val received = host.awaitEvent("garlerenTagsReceived")!!.data as ReadableArray
    assertEquals(setOf("conn_mobile", "device_robolectric"), received.toArrayList().toSet())
    assertEquals(1, server.requests.get())

    // IP-only is forced before Play services connects: the connection still brings tags.
    GLManager.getInstance().setForceIpOnly(true)
    // Calls the Play services connection callback directly with no hint bundle; with IP-only
    // forced it still yields a second tag event.
    GLManager.getInstance().onConnected(null)
    assertTrue(host.runUntil { host.eventNames().count { it == "garlerenTagsReceived" } == 2 })
  }

  @Test
  fun `a device on mobile data without a Wi-Fi network reports a mobile connection`() {
    val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)

    assertEquals(2, GLSystemInformation.getConnectionType(app))
  }

  @Test
  fun `tags inside the cache window are served from the cache, older ones are requested`() {
    val host = startHost(server.url)
    host.awaitEvent("garlerenTagsReceived")
    val manager = GLAudienceManager("token", 300)

    // 60 s old is inside the cache window: tags.single() passes without waiting, so the cached
    // tags arrive synchronously and the server count stays 1.
    GLSharedPreferences.setLastAudienceUpdateDate(app, Date(System.currentTimeMillis() - 60_000))
    manager.getAudiences(app, null, event, 5)
    assertEquals(listOf("conn_mobile"), tags.single()["location"])
    assertEquals(1, server.requests.get())

    // 91 s old is outside it, so a real request goes out and runUntil waits for the asynchronous
    // answer.
    GLSharedPreferences.setLastAudienceUpdateDate(app, Date(System.currentTimeMillis() - 91_000))
    manager.getAudiences(app, null, event, 5)
    host.runUntil { tags.size == 2 }
    assertEquals(2, server.requests.get())
  }

  @Test
  fun `a refused request reaches tagsUpdateError`() {
    val host = startHost(server.url)

    // The server answers the empty token with 401, and that code reaches tagsUpdateError
    // unchanged.
    GLAudienceManager("", 90).getAudiences(app, null, event, 5)

    host.runUntil { errors.isNotEmpty() }
    assertEquals(listOf(401), errors)
  }

  @Test
  fun `map2QueryString keeps every value of each key and drops empty keys`() {
    // Each value becomes its own key=value pair with the space encoded as %20, and b with an empty
    // list adds nothing.
    val query = GLManager.map2QueryString(hashMapOf("a" to arrayListOf("x", "y z"), "b" to arrayListOf()))

    assertEquals("a=x&a=y%20z", query)
  }

  @Test
  fun `IntegerTypeAdapter reads numbers in strings and falls back to -1`() {
    // Built through a GLPostReqAsync instance because IntegerTypeAdapter is an inner class of it.
    val adapter = GLPostReqAsync("token", null).IntegerTypeAdapter()

    assertEquals(7, adapter.read(JsonReader(StringReader("\"7\""))))
    // A fractional number is not an error: the adapter answers -1, while a JSON null stays null.
    assertEquals(-1, adapter.read(JsonReader(StringReader("4.5"))))
    assertNull(adapter.read(JsonReader(StringReader("null"))))
  }
}
