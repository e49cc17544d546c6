/*
 * Tests the VPN flow: the server list, the node the VPN screen shows, the consent step, and the
 * service that connects, reports and disconnects. Nodes are cached with VpnManager.persist. The
 * screen's switch starts KxVpnService with a command intent, which the shadow only records, so the
 * test hands that intent to a service built with Robolectric. The service's outcome reaches the
 * test as a started KxConnectResultActivity whose status extra says connected or stopped, and the
 * state it broadcasts updates the screen's status label.
 */
package com.kx.clear.activity.vpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.kx.clear.ApiServer
import com.kx.clear.R
import com.kx.clear.activity.KxMainActivity
import com.kx.clear.nextStarted
import com.kx.clear.node
import com.kx.clear.open
import com.kx.clear.row
import com.kx.clear.tools.VpnManager
import com.kx.clear.useSharedServer
import com.kx.clear.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    /**
     * One vmess outbound, the same text node() encodes by default, kept here to compare with the
     * config the service receives.
     */
    private val config = """{"outbounds":[{"protocol":"vmess"}]}"""

    @Before
    fun setUp() {
        useSharedServer()
        // A null prepare result means VpnService.prepare reports consent as already given, so the
        // switch goes straight to the service; one test sets an intent to make consent needed.
        ShadowVpnService.setPrepareResult(null)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun nextService() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService

    /** Taps the switch and hands the service the intent that Android would deliver. */
    private fun switchAndDeliver(vpn: KxVPNActivity, service: ServiceController<KxVpnService>?): ServiceController<KxVpnService> {
        vpn.findViewById<View>(R.id.btn_switch)!!.performClick()
        val command = nextService()
        // Passing the controller from an earlier call delivers the new command to that same
        // service instance, which is how a disconnect reaches the running engine; startCommand
        // uses flags 0 and start id 1.
        return (service ?: Robolectric.buildService(KxVpnService::class.java, command).create()).withIntent(command).startCommand(0, 1)
    }

    private fun resultStatus(): Int {
        var result: Intent? = null
        // The result screen starts only once the service reports, so this waits for it and then
        // fails unless it is the connect result.
        waitFor { nextStarted()?.also { result = it } != null }
        assertEquals(KxConnectResultActivity::class.java.name, result!!.component!!.className)
        // 0 comes back when the status extra is missing.
        return result!!.getIntExtra("status", 0)
    }

    @Test
    fun serverListShowsTheCachedNodesAndSelectsTheTappedOne() {
        VpnManager.persist(listOf(node("127.0.0.1", 400), node("127.0.0.2", 200)))
        val servers = open(KxVPNServersActivity::class.java)
        val second = row(servers.findViewById(R.id.rv_servers)!!, 1)
        assertEquals("127.0.0.2", second.findViewById<TextView>(R.id.tv_host)!!.text.toString())
        assertEquals("Country 127.0.0.2", second.findViewById<TextView>(R.id.tv_area)!!.text.toString())
        // A stored speed of 200 shows as 30 ms, so the label is not the raw value.
        assertEquals("30 ms", second.findViewById<TextView>(R.id.tv_speed)!!.text.toString())
        second.performClick()
        // Tapping a row makes it the selected node and closes the list.
        assertEquals("127.0.0.2", VpnManager.selectNode()!!.info.ip)
        assertTrue(servers.isFinishing)
    }

    @Test
    fun vpnScreenShowsTheChosenNodeOrElseTheFastest() {
        // The first node's ping failed: a later node that answered is faster.
        VpnManager.persist(listOf(node("127.0.0.4", -2), node("127.0.0.1", 400), node("127.0.0.2", 200), node("127.0.0.3", -2)))
        val fastest = open(KxVPNActivity::class.java)
        // With no node chosen, the lowest non-negative speed wins: the two -2 nodes are skipped
        // and 200 beats 400.
        assertEquals("127.0.0.2", text(fastest, R.id.tv_node))
        assertEquals("30 ms", text(fastest, R.id.tv_ping))
        fastest.findViewById<View>(R.id.current_node)!!.performClick()
        assertEquals(KxVPNServersActivity::class.java.name, nextStarted()!!.component!!.className)

        // Choosing the 400 node, second in the list, overrides the fastest pick; its 400 shows as
        // 60 ms.
        VpnManager.selectNode(VpnManager.list()!![1])
        val chosen = open(KxVPNActivity::class.java)
        assertEquals("127.0.0.1", text(chosen, R.id.tv_node))
        assertEquals("60 ms", text(chosen, R.id.tv_ping))
    }

    @Test
    fun closingTheVpnScreenUnregistersItsReceiver() {
        // Runs the whole lifecycle to destroy, after which no receiver for the service's broadcast
        // action may stay registered.
        Robolectric.buildActivity(KxVPNActivity::class.java).setup().pause().stop().destroy()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none {
            it.intentFilter.hasAction(KxVpnService.BROADCAST_ACTION)
        })
    }

    @Test
    fun refusedVpnConsentSaysItMustBeAllowed() {
        VpnManager.persist(listOf(node("127.0.0.1", 100)))
        // A non-null prepare intent means consent is needed, so the switch asks for it with
        // startActivityForResult.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val vpn = open(KxVPNActivity::class.java)
        vpn.findViewById<View>(R.id.btn_switch)!!.performClick()
        val consent = shadowOf(vpn).nextStartedActivityForResult
        // Hands back RESULT_CANCELED as if the user refused; no service command may follow.
        shadowOf(vpn).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        assertEquals("You must allow to Create VPN", ShadowToast.getTextOfLatestToast())
        assertNull(nextService())
    }

    @Test
    fun connectRunsTheEngineInTheServiceAndReportsTheConnection() {
        VpnManager.persist(listOf(node("127.0.0.1", 100, config)))
        val vpn = open(KxVPNActivity::class.java)
        val seen = ApiServer.shared.lines.size
        vpn.findViewById<View>(R.id.btn_switch)!!.performClick()
        val command = nextService()
        // Command 1 connects; command 2, sent while connected, disconnects.
        assertEquals(1, command.getIntExtra("command", 0))
        assertEquals(config, command.getStringExtra("host_detail"))
        // The host extra joins the node's ip with port 10801 from node().
        assertEquals("127.0.0.1:10801", command.getStringExtra("host"))
        // Built by hand from the recorded intent, because the shadow does not run the service.
        val service = Robolectric.buildService(KxVpnService::class.java, command).create().startCommand(0, 1)
        try {
            assertEquals(KxConnectResultActivity.STATUS_CONNECT, resultStatus())
            // The service's first tick can report its state from before the engine ran; the next one
            // settles it.
            waitFor { text(vpn, R.id.tv_state) == "Status:Connected" }
            waitFor { shadowOf(service.get()).lastForegroundNotification != null }
            val notification = shadowOf(shadowOf(service.get()).lastForegroundNotification)
            assertEquals("Ip:127.0.0.1 \u2606Country 127.0.0.1", notification.contentTitle)
            assertTrue(notification.contentText.endsWith("\u2191"))
            // The server must print a line containing nodeCode after the seen mark, which shows
            // the service reported the connection.
            ApiServer.shared.awaitLine("\"nodeCode\"", seen)

            // Opened once: later status broadcasts don't open the result again.
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(nextStarted())
            vpn.findViewById<View>(R.id.current_node)!!.performClick()
            // While connected, the node picker is blocked with a toast and opens nothing.
            assertEquals("Please Disconnect VPN", ShadowToast.getTextOfLatestToast())
            assertNull(nextStarted())

            // Opened again while connected, the screen says so and its switch disconnects.
            val reopened = open(KxVPNActivity::class.java)
            assertEquals("Status:Connected", text(reopened, R.id.tv_state))
            reopened.findViewById<View>(R.id.btn_switch)!!.performClick()
            assertEquals(2, nextService().getIntExtra("command", 0))
        } finally {
            // Destroys the service even when an assertion fails, so it does not keep running into
            // later tests.
            service.destroy()
        }
    }

    @Test
    fun disconnectStopsTheEngine() {
        VpnManager.persist(listOf(node("127.0.0.1", 100)))
        val vpn = open(KxVPNActivity::class.java)
        // A null controller makes switchAndDeliver create the service.
        val service = switchAndDeliver(vpn, null)
        try {
            assertEquals(KxConnectResultActivity.STATUS_CONNECT, resultStatus())
            // The second switch press goes to the same service instance.
            switchAndDeliver(vpn, service)
            assertEquals(KxConnectResultActivity.STATUS_STOP, resultStatus())
            assertEquals("Status:No Connected", text(vpn, R.id.tv_state))
            // isStoppedBySelf shows that the service called stopSelf.
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun aConfigTheEngineRefusesEndsStopped() {
        // A config the engine cannot use: the switch still starts the service, which ends up
        // reporting stopped.
        VpnManager.persist(listOf(node("127.0.0.1", 100, "not a config")))
        val vpn = open(KxVPNActivity::class.java)
        val service = switchAndDeliver(vpn, null)
        try {
            assertEquals(KxConnectResultActivity.STATUS_STOP, resultStatus())
            assertEquals("Status:No Connected", text(vpn, R.id.tv_state))
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun connectResultShowsTheNodeAndGoesBackToTheMainScreen() {
        VpnManager.selectNode(node("127.0.0.1"))
        // Opened directly with a status extra, and the selected node supplies the server shown.
        val connected = open(KxConnectResultActivity::class.java, Intent().putExtra("status", KxConnectResultActivity.STATUS_CONNECT))
        assertEquals("Connect Success", text(connected, R.id.tv_success))
        assertEquals("127.0.0.1", text(connected, R.id.tv_server))
        // Both the back key and the back view start the main screen.
        connected.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(KxMainActivity::class.java.name, nextStarted()!!.component!!.className)
        connected.findViewById<View>(R.id.iv_back)!!.performClick()
        assertEquals(KxMainActivity::class.java.name, nextStarted()!!.component!!.className)

        val stopped = open(KxConnectResultActivity::class.java, Intent().putExtra("status", KxConnectResultActivity.STATUS_STOP))
        assertEquals("Disconnect Success", text(stopped, R.id.tv_success))
    }
}
