/*
 * Tests the main screen with the shared server running. It covers the storage label built from a
 * registered file-system size, the VPN offer dialog and its twelve-hour limit, the card that opens
 * each tool, the visit report and node pings sent on open, and the back key. Navigation is read
 * from the next started activity, and the server's printed lines show what the app reported.
 */
package com.kx.clear.activity

import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.kx.clear.ApiServer
import com.kx.clear.App
import com.kx.clear.R
import com.kx.clear.answerStorageRequest
import com.kx.clear.activity.vpn.KxVPNActivity
import com.kx.clear.dialog.VpnEnableDialog
import com.kx.clear.network.KxHttpApi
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class KxMainActivityTest {
    @Before
    fun setUp() = useSharedServer()

    @Test
    fun showsUsedOverTotalStorage() {
        // 64,000,000 KB in all, 20,000,000 KB of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 5_000_000, 5_000_000)
        val main = open(KxMainActivity::class.java)
        // Used space is 64,000,000 − 20,000,000 = 44,000,000 KB, and dividing by 1,048,576 KB per
        // G gives 41.96; the total gives 61.04.
        assertEquals("41.96G/61.04G", main.findViewById<TextView>(R.id.tv_storage)!!.text.toString())
    }

    @Test
    fun vpnDialogShowsAtMostOnceInTwelveHours() {
        open(KxMainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as VpnEnableDialog
        assertTrue(dialog.isShowing)
        // Accepting the dialog opens the VPN screen.
        dialog.binding.btnYes.performClick()
        assertEquals(KxVPNActivity::class.java.name, nextStarted()!!.component!!.className)

        ShadowDialog.reset()
        open(KxMainActivity::class.java)
        // A second main screen opened within the same twelve hours shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())

        // Moves the stored VPN_DIALOG time back by 12 × 60 × 60 = 43,200, twelve hours counted in
        // seconds, so the dialog is due again.
        App.instance().preferences.edit().putLong("VPN_DIALOG", KxHttpApi.timestamp() - 12 * 60 * 60).apply()
        open(KxMainActivity::class.java)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun cardsOpenTheirTools() {
        val main = open(KxMainActivity::class.java)
        // The VPN dialog opens with the screen, so it is dismissed before the cards are clicked.
        ShadowDialog.getLatestDialog().dismiss()
        // Junk clean asks for storage first.
        main.findViewById<View>(R.id.tv_clean)!!.performClick()
        answerStorageRequest(grant = true)
        waitFor { nextStarted()?.component?.className == KxJunkActivity::class.java.name }

        // Storage is granted by now, so the junk card opens its screen at once, like the other
        // cards.
        mapOf(
            R.id.tv_clean to KxJunkActivity::class.java,
            R.id.tv_coolDown to KxCoolActivity::class.java,
            R.id.tv_vpn to KxVPNActivity::class.java,
            R.id.tv_speedUp to KxBoostActivity::class.java,
            R.id.progress_root to KxOptimizeActivity::class.java,
            R.id.iv_menu to KxMenuActivity::class.java
        ).forEach { (card, screen) ->
            main.findViewById<View>(card)!!.performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun reportsTheVisitAndPingsEveryCachedNode() {
        VpnManager.persist(listOf(node("127.0.0.1"), node("node.invalid")))
        // Counts the server lines first, so the visit report is looked for only among the lines
        // printed after this point.
        val seen = ApiServer.shared.lines.size
        open(KxMainActivity::class.java)
        ApiServer.shared.awaitLine("\"event\":\"ENTER_MAIN_ACTIVITY\"", seen)
        // A speed of -1 marks a node not yet pinged, so this waits until every node has a result.
        waitFor { VpnManager.list()!!.none { it.speed == -1L } }
        // The pair comes back in the order it was persisted.
        val (answering, silent) = VpnManager.list()!!
        assertTrue(answering.speed >= 0)
        assertEquals("timeout", silent.speedToStr())
    }

    @Test
    fun backSendsTheAppToTheBackground() {
        val main = open(KxMainActivity::class.java)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }
}
