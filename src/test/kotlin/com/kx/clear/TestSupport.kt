package com.kx.clear

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kx.clear.network.KxHttpApi
import com.kx.clear.network.VpnListResponse
import java.io.Closeable
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The API server stand-in (stubs/server/KxApiServer.java) run as its own process; lines holds what
 * it prints.
 */
class ApiServer(val port: Int = freePort(), clockOffset: Long = 0) : Closeable {
    val lines = CopyOnWriteArrayList<String>()
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, System.getProperty("kx.server"), "$port", "$clockOffset"
    ).redirectErrorStream(true).start()

    init {
        thread(isDaemon = true) { process.inputStream.bufferedReader().forEachLine { lines += it } }
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitFor { lines.any { it.startsWith("listening") } }
    }

    val url get() = "http://localhost:$port/"

    /** Waits for a line that contains text, printed after the first `from` lines. */
    fun awaitLine(text: String, from: Int = 0) = waitFor(20_000) { lines.drop(from).any { text in it } }

    override fun close() {
        process.destroy()
        process.waitFor()
    }

    companion object {
        fun freePort() = ServerSocket(0).use { it.localPort }

        /** One server for the tests that need it up. */
        val shared by lazy { ApiServer() }
    }
}

/** Runs the main looper and real time together until the condition holds. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The item view at a position of a list, once it is laid out. */
fun row(list: RecyclerView, position: Int): View {
    waitFor { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun useSharedServer() {
    KxHttpApi.server = ApiServer.shared.url
}

fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
    .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Answers the storage request that AndPermission makes through its BridgeActivity, as the user
 * would; its request thread waits for that answer.
 */
fun answerStorageRequest(grant: Boolean) {
    var request: Intent? = null
    waitFor { nextStarted()?.also { request = it } != null }
    assertEquals(BridgeActivity::class.java.name, request!!.component!!.className)
    if (grant) grantStorage()
    val bridge = Robolectric.buildActivity(BridgeActivity::class.java, request).setup().get()
    nextStarted() // the system's permission dialog
    val asked = shadowOf(bridge).lastRequestedPermission
    val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { answer })
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).setup().get()

fun node(ip: String, speed: Long = -1, config: String = """{"outbounds":[{"protocol":"vmess"}]}""") =
    VpnListResponse.Item(
        Base64.encodeToString(config.toByteArray(), Base64.NO_WRAP),
        VpnListResponse.Item.ItemInfo(1, "Country $ip", "", ip, 10801, "node $ip"),
        speed
    )
