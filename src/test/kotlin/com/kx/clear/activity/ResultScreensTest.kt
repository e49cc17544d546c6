/*
 * Tests the four result screens shown after junk clean, boost, cool-down and optimize. It checks
 * each one's message, its storage line, its shortcuts to the other tools, and closing by button or
 * back key. The screens table lists, for each result screen, its expected message and its shortcut
 * views with the tool each opens, and both screen tests walk it. Each check first waits for the
 * success animation to end, which shows as adViewMedium going GONE.
 */
package com.kx.clear.activity

import android.app.Activity
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.kx.clear.R
import com.kx.clear.nextStarted
import com.kx.clear.open
import com.kx.clear.useSharedServer
import com.kx.clear.ui.ResultItemView
import com.kx.clear.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class ResultScreensTest {
    /**
     * One row of the table: the result activity, its tips text, and each shortcut view id with the
     * activity it must start.
     */
    private class Screen(val type: Class<out Activity>, val tips: String, val shortcuts: Map<Int, Class<out Activity>>)

    private val screens = listOf(
        Screen(
            KxJunkResultActivity::class.java, "Your Phone Is Already Cleaned",
            mapOf(R.id.item_boost to KxBoostActivity::class.java, R.id.item_cool_down to KxCoolActivity::class.java)
        ),
        Screen(
            KxBoostResultActivity::class.java, "Your Phone Is Already Boosted",
            mapOf(R.id.item_junk to KxJunkActivity::class.java, R.id.item_cool_down to KxCoolActivity::class.java)
        ),
        Screen(
            KxCoolResultActivity::class.java, "Your Phone Is Already Cool Down",
            mapOf(R.id.item_boost to KxBoostActivity::class.java, R.id.item_junk to KxJunkActivity::class.java)
        ),
        Screen(
            KxOptimizationResultActivity::class.java, "Your Phone Is Already Optimize",
            mapOf(
                R.id.item_boost to KxBoostActivity::class.java,
                R.id.item_cool_down to KxCoolActivity::class.java,
                R.id.item_junk to KxJunkActivity::class.java
            )
        )
    )

    /** Opens the screen and waits for its success animation to end. */
    private fun shown(screen: Screen): Activity {
        val result = open(screen.type)
        /**
         * adViewMedium turning GONE is taken as the end of the success animation.
         */
        waitFor { result.findViewById<View>(R.id.adViewMedium)!!.visibility == View.GONE }
        return result
    }

    @Test
    fun afterTheirAnimationResultScreensShowTheResultAndOpenTheOtherTools() {
        useSharedServer()
        // 64,000,000 KB in all, 20,000,000 KB of it free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 5_000_000, 5_000_000)
        // A fresh screen is shown for every shortcut, because clicking one finishes the screen.
        screens.forEach { screen ->
            screen.shortcuts.forEach { (item, tool) ->
                val result = shown(screen)
                assertEquals(screen.tips, result.findViewById<TextView>(R.id.tv_tips)!!.text.toString())
                // Same registered sizes as the main screen test: 44,000,000 of 64,000,000 KB used
                // gives 41.96GB of 61.04GB.
                assertEquals("Storage: 41.96GB/61.04GB", result.findViewById<TextView>(R.id.tv_used)!!.text.toString())
                listOf(R.id.tv_back, R.id.ll_info, R.id.scroll).forEach {
                    assertEquals(View.VISIBLE, result.findViewById<View>(it)!!.visibility)
                }
                result.findViewById<View>(item)!!.performClick()
                assertEquals(tool.name, nextStarted()!!.component!!.className)
                assertTrue(result.isFinishing)
            }
        }
    }

    @Test
    fun aResultItemBuiltInCodeRunsItsAction() {
        var runs = 0
        // Built in code rather than from a layout, the view still calls its action listener on
        // click; one click gives one run.
        ResultItemView(RuntimeEnvironment.getApplication()).apply { setOnActionButtonListener { runs++ } }.performClick()
        assertEquals(1, runs)
    }

    @Test
    fun backButtonAndBackKeyCloseResultScreens() {
        useSharedServer()
        screens.forEach { screen ->
            val byButton = shown(screen)
            byButton.findViewById<View>(R.id.tv_back)!!.performClick()
            assertTrue(byButton.isFinishing)
            val byKey = shown(screen)
            byKey.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            assertTrue(byKey.isFinishing)
        }
    }
}
