/*
 * Runs a VPN session backed by the libv2ray core. An Intent's command extra either starts the core
 * with a config and domain or shuts everything down, and any other value only rebroadcasts status.
 * Starting spawns two threads: one reports traffic every 10 seconds and ends the session after two
 * hours, and one refreshes a notification each second with download and upload rates. The core
 * calls back through V2RayCallback to build the tun interface in setup, protect its sockets and
 * request shutdown, and setup passes the tun descriptor to the core over a filesystem local
 * socket.
 */
package com.kx.clear.activity.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.TrafficStats
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.widget.Toast
import com.kx.clear.R
import com.kx.clear.activity.KxMainActivity
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import com.kx.clear.tools.VpnManager
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import libv2ray.Libv2ray
import libv2ray.V2RayPoint
import libv2ray.V2RayVPNServiceSupportsSet

class KxVpnService : VpnService() {
    companion object {
        const val mStatus: Int = 0
        // break loop time,unit is second
        const val mBreakConnectionTime: Int = 2 * 60 * 60

        /**
         * Read by onStartCommand; a missing COMMAND extra reads as 0, which falls to the
         * status-broadcast branch.
         */
        const val COMMAND = "command"
        const val COMMAND_START = 1
        const val COMMAND_STOP = 2
        const val HOST = "host"
        const val HOST_CONFIG = "host_detail"
        const val BROADCAST_ACTION = "com.kx.clear.action"

        /**
         * Boolean extra on every broadcast sent under BROADCAST_ACTION, computed in
         * broadcastStatus.
         */
        const val RUNNING_STATUS = "runningStatus"
    }

    /**
     * Current tun interface; setup and shutdown both close it and set it to null before anything
     * else touches it.
     */
    private var mVpn: ParcelFileDescriptor? = null
    private var mBgThread: Thread? = null
    private var mChangeNotificationThread: Thread? = null
    /**
     * Set to the loop counter each second by the background thread and reset to 0 in shutdown.
     */
    private var mTimes = 0

    /**
     * Created on first use; its callback routes the core's requests to this service's setup,
     * protect and shutdown.
     */
    private val mV2ray: V2RayPoint by lazy {
        Libv2ray.newV2RayPoint(V2RayCallback())
    }
    /**
     * Parent of filesDir, the app's data directory; it is the core's packageName and the folder
     * holding the local socket.
     */
    private val mPackagePath: String by lazy {
        filesDir.parent
    }
    private val mSocketPath: String by lazy {
        File(mPackagePath, "sock_path").absolutePath
    }
    /**
     * Set true just before the core's loop is started and false in shutdown; broadcastStatus
     * reports running only when this and mV2ray.isRunning are both true.
     */
    private val mIsStarted = AtomicBoolean(false)

    /**
     * Return codes to the core are 0 for success and nonzero for failure: protect gives 1, while
     * setup and shutdown give -1 when they throw.
     */
    private inner class V2RayCallback : V2RayVPNServiceSupportsSet {
        override fun onEmitStatus(status: Long, message: String?): Long = 0

        override fun prepare(): Long = 0

        // VpnService.protect keeps the given socket outside the tunnel, so the core's own outbound
        // traffic does not loop back into tun.
        override fun protect(fd: Long): Long = if (this@KxVpnService.protect(fd.toInt())) 0 else 1

        override fun shutdown(): Long = try {
            this@KxVpnService.shutdown()
            Log.d("v2ray", "call shutdown at V2RayCallback()")
            0L
        } catch (e: Exception) {
            Log.d("v2ray", e.toString() + e.stackTraceToString())
            -1L
        }

        override fun setup(parameters: String): Long = try {
            this@KxVpnService.setup(parameters)
            0L
        } catch (e: Exception) {
            Log.d("v2ray", e.toString() + e.stackTraceToString())
            -1L
        }
    }

    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun setup(parameters: String) {
        // Closing the old interface first keeps at most one tun interface open.
        mVpn?.close()
        mVpn = null
        // prepare returns null only when VPN permission is already granted; otherwise nothing is
        // built, mVpn stays null and no descriptor is sent.
        if (prepare(this) == null) {
            val builder = Builder()
            parameters.split(" ")
                .map { it.split(",") }
                .forEach {
                    when (it[0][0]) {
                        'm' -> builder.setMtu(it[1].toShort().toInt())
                        's' -> builder.addSearchDomain(it[1])
                        'a' -> builder.addAddress(it[1], it[2].toInt())
                        'r' -> builder.addRoute(it[1], it[2].toInt())
                        'd' -> builder.addDnsServer(it[1])
                    }
                }
            // Excluding this app's own package lets its traffic, the core's included, bypass the
            // tunnel.
            mVpn = builder.setSession(packageName)
                .addDisallowedApplication(packageName)
                .establish()
            sendFd()
        }
    }

    /**
     * The descriptor is read before the thread starts, so a later setup does not change what this
     * thread sends. Up to 7 attempts sleep 1000 shl tries ms first: 1s, 2s, 4s … 64s, about 127s
     * in all. The first successful connect and write ends the thread.
     */
    private fun sendFd() {
        var fileDescriptor = mVpn?.fileDescriptor
        thread {
            for (tries in 0..6) {
                try {
                    Thread.sleep(1000L shl tries)
                    Log.d(packageName, "sendFd tries: $tries")
                    LocalSocket().use { localSocket ->
                        localSocket.connect(
                            LocalSocketAddress(
                                mSocketPath,
                                LocalSocketAddress.Namespace.FILESYSTEM
                            )
                        )
                        // The descriptor travels as ancillary data with the next write, so the
                        // single byte written after it is what carries it.
                        localSocket.setFileDescriptorsForSend(arrayOf(fileDescriptor))
                        localSocket.outputStream.write(42)
                    }
                    return@thread
                } catch (e: Exception) {
                    Log.d("v2ray", e.toString() + e.stackTraceToString())
                }
            }
        }
    }

    /**
     * Reached from the stop command, the core's callback, the two-hour limit and onDestroy. The
     * worker threads are interrupted in onDestroy, not here.
     */
    private fun shutdown() {
        Log.d("v2ray", "shutdown func call")
        mVpn?.close()
        mVpn = null
        mIsStarted.set(false)
        VpnManager.isRun(false)
        // stopLoop is called only while the core reports running, so repeated shutdowns skip it.
        if (mV2ray.isRunning)
            try {
                mV2ray.stopLoop()
            } catch (e: Exception) {
                Log.d("v2ray", e.toString() + e.stackTraceToString())
            }

        mTimes = 0
        broadcastStatus()
        stopSelf()
    }

    private fun start(config: String, domain: String) {
        Log.d("v2ray", "onStartCommand()")
        // At most one counter thread runs; a repeated start while it is alive reuses it.
        if (mBgThread?.isAlive != true) {
            mBgThread = thread {
                // Computed once per thread, so every report from one session carries the same
                // code.
                val nodeCode =
                    KxHttpApi.md5Hash(AppUtils.getDeviceUniqueId() + KxHttpApi.timestamp())
                // Baselines are taken at thread start, so each report sends device-wide bytes
                // received and sent since then, not only tunnel traffic.
                var traffic = TrafficStats.getTotalRxBytes()
                var uploadTraffic = TrafficStats.getTotalTxBytes()
                var i = 0
                try {
                    while (!Thread.currentThread().isInterrupted) {
                        broadcastStatus()
                        Thread.sleep(1000L)
                        mTimes = i
                        // Reports at i = 0, 10, 20 …, each after that pass's one-second sleep.
                        if (i % 10 == 0) {
                            KxHttpApi.reportConnectNode(
                                i,
                                nodeCode,
                                TrafficStats.getTotalRxBytes() - traffic,
                                TrafficStats.getTotalTxBytes() - uploadTraffic
                            )

                        }
                        i++
                        if (i >= mBreakConnectionTime) {
                            // Runs once i reaches 7200, about two hours after the thread started.
                            shutdown()
                            Log.d("v2ray", "call shutdown at onStartCommand()")
                            // A Toast must be shown from the main thread, hence the post to the
                            // main looper.
                            Handler(Looper.getMainLooper()).post {
                                Toast.makeText(
                                    applicationContext,
                                    "VPN Service stopped! Please re-connect!",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An interrupt during sleep lands here and ends the loop.
                    Log.d("v2ray", e.toString() + e.stackTraceToString())
                }
            }
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(this, KxMainActivity::class.java)
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        )
        // FLAG_UPDATE_CURRENT makes repeated starts refresh the extras of the existing
        // PendingIntent with request code 0.
        val pendingIntent =
            PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        // Channels exist only from Android O, where Notification.Builder takes a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "vpn_service"
            val notificationChannel =
                NotificationChannel(
                    channelId,
                    "VPN Service",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationChannel.setShowBadge(true)
            notificationChannel.setDescription("VPN Service")
            notificationManager.createNotificationChannel(notificationChannel)
            if (mChangeNotificationThread?.isAlive != true) {
                // The title is built once when the thread starts, so a later node change shows
                // only after a new notification thread starts.
                val contentTitle =
                    "Ip:" + VpnManager.selectNode()?.info?.ip + " \u2606" + VpnManager.selectNode()?.info?.countryName
                mChangeNotificationThread = thread {
                    try {
                        var isStartForeground = false
                        // Rates are byte deltas over one loop pass of about one second: a delta of
                        // 3,145,728 bytes gives 3072 KB, above 1024, so "3.00MB/s".
                        var trafficTotal = TrafficStats.getTotalRxBytes()
                        var uploadTrafficTotal = TrafficStats.getTotalTxBytes()
                        while (!Thread.currentThread().isInterrupted) {
                            val traffic = TrafficStats.getTotalRxBytes()
                            val uploadTraffic = TrafficStats.getTotalTxBytes()
                            val trafficValue =
                                (traffic - trafficTotal).getFormatBytes()
                            val uploadTrafficValue =
                                (uploadTraffic - uploadTrafficTotal).getFormatBytes()
                            val notification = Notification.Builder(this, channelId)
                                .setContentTitle(contentTitle)
                                .setContentText("$trafficValue\u2193 $uploadTrafficValue\u2191")
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.mipmap.ic_launch)
                                .setContentIntent(pendingIntent)
                                .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                        resources, R.mipmap.ic_launch
                                    )
                                )
                                .setOnlyAlertOnce(true).build()
                            // The first notification goes through startForeground to make the
                            // service foreground; later ones reuse id 1 so each replaces the last.
                            if (!isStartForeground) {
                                startForeground(1, notification)
                                isStartForeground = true
                            } else {
                                notificationManager.notify(1, notification)
                            }
                            Thread.sleep(1000L)
                            trafficTotal = traffic
                            uploadTrafficTotal = uploadTraffic
                        }
                    } catch (e: Exception) {
                        Log.d("v2ray", e.toString() + e.stackTraceToString())
                    }
                }
            }
        } else {
            // This branch never calls startForeground and only posts notifications with id 1.
            if (mChangeNotificationThread?.isAlive != true) {
                val contentTitle =
                    "Ip:" + VpnManager.selectNode()?.info?.ip + " \u2606" + VpnManager.selectNode()?.info?.countryName
                mChangeNotificationThread = thread {
                    try {
                        var trafficTotal = TrafficStats.getTotalRxBytes()
                        var uploadTrafficTotal = TrafficStats.getTotalTxBytes()
                        while (!Thread.currentThread().isInterrupted) {
                            val traffic = TrafficStats.getTotalRxBytes()
                            val uploadTraffic = TrafficStats.getTotalTxBytes()
                            val trafficValue =
                                (traffic - trafficTotal).getFormatBytes()
                            val uploadTrafficValue =
                                (uploadTraffic - uploadTrafficTotal).getFormatBytes()
                            val notification = Notification.Builder(this)
                                .setContentTitle(contentTitle)
                                .setContentText("$trafficValue\u2193 $uploadTrafficValue\u2191")
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.mipmap.ic_launch)
                                .setContentIntent(pendingIntent)
                                .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                        resources,
                                        R.mipmap.ic_launch
                                    )
                                )
                                .setOnlyAlertOnce(true).build()
                            notificationManager.notify(1, notification)
                            Thread.sleep(1000L)
                            trafficTotal = traffic
                            uploadTrafficTotal = uploadTraffic
                        }
                    } catch (e: Exception) {
                        Log.d("v2ray", e.toString() + e.stackTraceToString())
                    }
                }
            }
        }
        // With the core already running, a repeated start only makes sure the threads are alive
        // and does not apply the new config.
        if (mV2ray.isRunning) {
            return
        }
        Log.d("v2ray", "config length: ${config.length}")
        Log.d("v2ray", domain)
        mIsStarted.set(true)
        // Both paths are given with a trailing slash.
        mV2ray.packageName = "$mPackagePath/"
        mV2ray.packageCodePath = "${applicationInfo.nativeLibraryDir}/"
        mV2ray.setConfigureFileContent(config)
        mV2ray.enableLocalDNS = false
        mV2ray.forwardIpv6 = false
        mV2ray.domainName = domain
        mV2ray.proxyOnly = false
        try {
            // Exceptions are only logged; the outcome is decided by isRunning just below.
            mV2ray.runLoop()
        } catch (e: Exception) {
            Log.d("v2ray", e.toString() + e.stackTraceToString())
        }
        // A core that did not come up gets a full shutdown, which also broadcasts a stopped
        // status.
        when (mV2ray.isRunning) {
            false -> {
                shutdown()
                Log.d("v2ray", "call shutdown at start()")
            }

            true -> {
                broadcastStatus()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            when (intent?.getIntExtra(COMMAND, 0)) {
                COMMAND_START -> {
                    // Missing extras become empty strings rather than null.
                    val config = intent.getStringExtra(HOST_CONFIG) ?: ""
                    val domain = intent.getStringExtra(HOST) ?: ""
                    start(config, domain)
                }

                COMMAND_STOP -> {
                    shutdown()
                    Log.d("v2ray", "call shutdown at onStartCommand() when")
                }

                else -> broadcastStatus()
            }
        } catch (e: Exception) {
            Log.d("v2ray", e.toString() + e.stackTraceToString())
        }
        // The return value is the superclass's, not one chosen here.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Interrupting the threads wakes them from sleep so their loops end before shutdown clears
        // the session.
        mBgThread?.interrupt()
        mBgThread = null
        mChangeNotificationThread?.interrupt()
        mChangeNotificationThread = null
        shutdown()
        Log.d("v2ray", "call shutdown at onDestroy()")
    }

    private fun broadcastStatus() {
        val running = mV2ray.isRunning && mIsStarted.get()
        val intent = Intent()
        intent.putExtra(RUNNING_STATUS, running)
        intent.action = BROADCAST_ACTION
        sendBroadcast(intent)
    }

    /**
     * Integer division truncates to whole KB, and values up to 1024 KB stay in KB: 1,048,576 bytes
     * gives "1024KB/s", while 1,572,864 bytes gives 1536 KB and "1.50MB/s". String.format uses the
     * default locale.
     */
    private fun Long.getFormatBytes(): String {
        var kiloBytes = this / 1024
        if (kiloBytes <= 1024) {
            return "${kiloBytes}KB/s"
        } else {
            return String.format("%.2fMB/s", kiloBytes / 1024.0)
        }
    }
}
