package com.kx.clear.network

import android.util.Log
import com.kx.clear.App
import com.kx.clear.R
import com.kx.clear.tools.AppUtils
import com.kx.clear.tools.TaskUtils
import com.kx.clear.tools.VpnManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.net.InetAddress
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's client of its own API server, whose address is the api_server string resource.
 */
object KxHttpApi {
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    private val bodyAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * The server's base address; null reads the api_server resource.
     */
    var server: String? = null
        get() = field ?: App.instance().getString(R.string.api_server)

    /**
     * Server clock minus local clock, in milliseconds; 0 until syncServerTime succeeds.
     */
    @Volatile
    private var timeOffset = 0L

    fun syncServerTime() {
        try {
            val response = moshi.adapter(ServerTimeResponse::class.java).fromJson(get("api/time"))
            if (response != null) {
                timeOffset = response.result * 1000 - System.currentTimeMillis()
            }
        } catch (e: Exception) {
            Log.d("KxHttpApi", "syncServerTime: $e")
        }
    }

    /**
     * The server's time in seconds.
     */
    fun timestamp(): Long = (System.currentTimeMillis() + timeOffset) / 1000

    fun register() {
        try {
            post(
                "api/register",
                mapOf(
                    "deviceId" to AppUtils.getDeviceUniqueId(),
                    "version" to App.instance().version(),
                    "name" to App.instance().name()
                )
            )
        } catch (e: Exception) {
            Log.d("KxHttpApi", "register: $e")
        }
    }

    fun reportEvent(event: String, param: String? = null) {
        report("api/event", mapOf("event" to event, "param" to param))
    }

    fun reportShowAd(adId: String) {
        report("api/ad", mapOf("adId" to adId))
    }

    fun reportConnectNode(seconds: Int, nodeCode: String, downloaded: Long, uploaded: Long) {
        report(
            "api/connect",
            mapOf("seconds" to seconds, "nodeCode" to nodeCode, "downloaded" to downloaded, "uploaded" to uploaded)
        )
    }

    /**
     * Fetches the node list and caches its items in VpnManager; a failed request keeps the nodes
     * cached before.
     */
    fun getVpnNodeList() {
        try {
            val response = moshi.adapter(VpnListResponse::class.java).fromJson(get("api/nodes"))
            if (response != null) {
                VpnManager.persist(response.result)
            }
        } catch (e: Exception) {
            Log.d("KxHttpApi", "getVpnNodeList: $e")
        }
    }

    fun pingVpnNodeSpeed(ip: String): Boolean = InetAddress.getByName(ip).isReachable(3000)

    fun md5Hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Queues the report on TaskUtils, whose service sends it; a failed request throws there, so
     * the report stays queued and is sent again on the next pass.
     */
    private fun report(path: String, body: Map<String, Any?>) {
        val payload = body + mapOf("deviceId" to AppUtils.getDeviceUniqueId(), "time" to timestamp())
        TaskUtils.putTask { post(path, payload) }
    }

    private fun get(path: String): String = execute(Request.Builder().url(server + path).build())

    private fun post(path: String, body: Map<String, Any?>): String = execute(
        Request.Builder().url(server + path).post(bodyAdapter.toJson(body).toRequestBody(jsonType)).build()
    )

    private fun execute(request: Request): String = client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("${request.url}: HTTP ${response.code}")
        response.body!!.string()
    }
}
