/*
 * Robolectric tests run the launch screen and KxHttpApi against a local server: the node list
 * fetched at launch, cached nodes kept when the server can't be reached, timestamps that follow
 * the server clock, and an event report held until a server comes up on its port. Before each test
 * the SP_AGREE_LAUNCH preference is set and storage is granted, so that launches go on to the main
 * screen.
 */
package com.kx.clear.network

import com.kx.clear.App
import com.kx.clear.ApiServer
import com.kx.clear.activity.KxLaunchActivity
import com.kx.clear.activity.KxMainActivity
import com.kx.clear.grantStorage
import com.kx.clear.nextStarted
import com.kx.clear.node
import com.kx.clear.open
import com.kx.clear.tools.VpnManager
import com.kx.clear.useSharedServer
import com.kx.clear.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class KxHttpApiTest {
    @Before
    fun consentGiven() {
        App.instance().preferences.edit().putBoolean("SP_AGREE_LAUNCH", true).apply()
        grantStorage()
    }

    /**
     * Both launch tests use this check: no dialog may be showing, and once the launch screen
     * finishes, the next activity started must be the main screen.
     */
    private fun launchToMainScreen() {
        val launch = open(KxLaunchActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
        waitFor { launch.isFinishing }
        assertEquals(KxMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun launchFetchesTheNodeList() {
        useSharedServer()
        launchToMainScreen()
        assertEquals(listOf("127.0.0.1", "127.0.0.2", "127.0.0.3"), VpnManager.list()!!.map { it.info.ip })
        assertTrue(VpnManager.list()!!.all { it.config.isNotEmpty() })
    }

    @Test
    fun launchWithTheServerDownKeepsTheCachedNodes() {
        // No server is started on this port, so the node request made at launch fails and the list
        // persisted on the next line must remain.
        KxHttpApi.server = "http://localhost:${ApiServer.freePort()}/"
        VpnManager.persist(listOf(node("127.0.0.9")))
        launchToMainScreen()
        assertEquals(listOf("127.0.0.9"), VpnManager.list()!!.map { it.info.ip })
    }

    @Test
    fun timestampFollowsTheServerClock() {
        ApiServer(clockOffset = 7200).use {
            KxHttpApi.server = it.url
            KxHttpApi.syncServerTime()
            // Allows 5 seconds of drift: with a local clock of 1000 seconds, the timestamp must
            // lie between 8195 and 8205.
            assertTrue(abs(KxHttpApi.timestamp() - (System.currentTimeMillis() / 1000 + 7200)) <= 5)
        }
    }

    @Test
    fun reportMadeWhileTheServerIsDownIsSentOnceItIsUp() {
        val port = ApiServer.freePort()
        KxHttpApi.server = "http://localhost:$port/"
        KxHttpApi.reportEvent("OFFLINE_EVENT", "queued")
        // TaskUtils tries the report on its next pass and keeps it when the request fails.
        Thread.sleep(6000)
        ApiServer(port).use { it.awaitLine("\"event\":\"OFFLINE_EVENT\"") }
    }
}
