/*
 * Tests the launch screen: the consent dialog it opens, what No, Yes and the policy link do, the
 * storage request that follows Yes, and the double back press that exits. Consent is stored as
 * SP_AGREE_LAUNCH in the app's preferences. A Yes with storage granted shows the loading view,
 * fills the VpnManager node list, then opens the main screen and finishes.
 */
package com.kx.clear.activity

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import com.kx.clear.App
import com.kx.clear.R
import com.kx.clear.answerStorageRequest
import com.kx.clear.dialog.PrivacyPolicyDialog
import com.kx.clear.grantStorage
import com.kx.clear.nextStarted
import com.kx.clear.open
import com.kx.clear.tools.VpnManager
import com.kx.clear.useSharedServer
import com.kx.clear.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun setUp() = useSharedServer()

    /**
     * Looked up anew on each call as the dialog shown most recently, so it still works after a
     * click has dismissed it.
     */
    private fun consent() = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog

    @Test
    fun launcherOpensTheConsentDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Checks that the manifest's launcher entry for this package is this activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(KxLaunchActivity::class.java.name, launch.component!!.className)
        open(KxLaunchActivity::class.java, launch)
        assertTrue(consent().isShowing)
    }

    @Test
    fun noClosesTheDialogAndLoadsNothing() {
        val activity = open(KxLaunchActivity::class.java)
        consent().binding.btnNo.performClick()
        assertFalse(consent().isShowing)
        // After No, loading stays hidden and no consent is stored.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading)!!.visibility)
        assertFalse(App.instance().preferences.getBoolean("SP_AGREE_LAUNCH", false))
        assertNull(nextStarted())
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        open(KxLaunchActivity::class.java)
        val content = consent().binding.tvContent.text as Spanned
        // single() fails unless the text holds exactly one clickable span.
        val link = content.getSpans(0, content.length, ClickableSpan::class.java).single()
        assertEquals("Privacy Policy", content.subSequence(content.getSpanStart(link), content.getSpanEnd(link)).toString())
        link.onClick(consent().binding.tvContent)
        val page = nextStarted()!!
        assertEquals(KxWebActivity::class.java.name, page.component!!.className)
        assertEquals("Privacy Policy", page.getStringExtra(KxWebActivity.EXTRAS_TITLE))
        assertEquals("http://static.policy-site.example/privacy.html", page.getStringExtra(KxWebActivity.EXTRAS_URL))
    }

    @Test
    fun yesWithStorageGrantedLoadsAndOpensTheMainScreen() {
        // With storage granted before Yes, no permission request is made and loading starts at
        // once.
        grantStorage()
        val activity = open(KxLaunchActivity::class.java)
        consent().binding.btnYes.performClick()
        assertTrue(App.instance().preferences.getBoolean("SP_AGREE_LAUNCH", false))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loading)!!.visibility)
        waitFor { activity.isFinishing }
        assertEquals(KxMainActivity::class.java.name, nextStarted()!!.component!!.className)
        // The load leaves three cached nodes in VpnManager.
        assertEquals(3, VpnManager.list()!!.size)
    }

    @Test
    fun yesWithStorageDeniedSaysItIsRequired() {
        val activity = open(KxLaunchActivity::class.java)
        consent().binding.btnYes.performClick()
        // Denies through the AndPermission bridge as a user would; the toast can come later, so it
        // is awaited.
        answerStorageRequest(grant = false)
        waitFor { ShadowToast.getTextOfLatestToast() == "Permission is required to use this app" }
        assertFalse(activity.isFinishing)
        // generateSequence drains every started activity until none is left, so a main screen
        // started at any point fails the check.
        assertTrue(generateSequence { nextStarted() }.none { it.component?.className == KxMainActivity::class.java.name })
    }

    @Test
    fun secondBackBetweenHalfASecondAndTwoSecondsExits() {
        val activity = open(KxLaunchActivity::class.java)
        consent().binding.btnNo.performClick()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // The first back press only warns.
        assertEquals("press back again to exit", ShadowToast.getTextOfLatestToast())
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // A second press right away, under half a second after the first, does not exit.
        assertFalse(activity.isFinishing)
        Thread.sleep(700)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // 700 ms after the first press, inside the two-second window, a press exits.
        assertTrue(activity.isFinishing)
    }
}
