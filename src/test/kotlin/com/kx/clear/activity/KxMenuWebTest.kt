/*
 * Tests the menu screen's share, privacy and back rows, and the web screen, which shows a title
 * and loads a URL taken from its intent extras. The load is read from the WebView shadow's last
 * loaded URL, so no page is fetched.
 */
package com.kx.clear.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.kx.clear.R
import com.kx.clear.nextStarted
import com.kx.clear.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KxMenuWebTest {
    @Test
    fun menuSharesTheStoreLinkOpensPrivacyAndCloses() {
        val menu = open(KxMenuActivity::class.java)
        // Share copies the app's store link for this package to the clipboard and confirms it with
        // a toast.
        menu.findViewById<View>(R.id.cl_share)!!.performClick()
        val clipboard = menu.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(
            "http://play.google.com/store/apps/details?id=com.kx.clear",
            clipboard.primaryClip!!.getItemAt(0).text.toString()
        )
        assertEquals("Successfully copied to clipboard", ShadowToast.getTextOfLatestToast())

        // The privacy row opens the web screen titled Privacy Policy.
        menu.findViewById<View>(R.id.cl_privacy)!!.performClick()
        val page = nextStarted()!!
        assertEquals(KxWebActivity::class.java.name, page.component!!.className)
        assertEquals("Privacy Policy", page.getStringExtra(KxWebActivity.EXTRAS_TITLE))

        menu.findViewById<View>(R.id.iv_back)!!.performClick()
        // Back finishes the menu.
        assertTrue(menu.isFinishing)
    }

    @Test
    fun webPageShowsItsTitleLoadsTheUrlAndCloses() {
        val intent = Intent()
            .putExtra(KxWebActivity.EXTRAS_TITLE, "Privacy Policy")
            .putExtra(KxWebActivity.EXTRAS_URL, "http://static.appsite.example/privacy.html")
        // The title and the URL come only from these two extras.
        val web = open(KxWebActivity::class.java, intent)
        assertEquals("Privacy Policy", web.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val webView = web.findViewById<WebView>(R.id.web_view)!!
        assertEquals("http://static.appsite.example/privacy.html", shadowOf(webView).lastLoadedUrl)
        web.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(web.isFinishing)
    }
}
