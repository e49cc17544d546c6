/*
 * Drives the junk, boost, cool-down and optimize screens under Robolectric against a fake
 * installed app named Notes whose external cache holds two files, then checks what each screen
 * lists, deletes and stops. The @Before setup points the HTTP client at the shared server, mounts
 * storage, leaves usage access at its default mode and installs Notes. Results are read back from
 * the shadows and the disk. The next started activity gives the navigation, the activity manager's
 * background package gives the app that was stopped, and the cache folder shows what a clean
 * deleted. The belowR wrapper runs a test as API 29 so that the delete path is taken.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.kx.clear.R
import com.kx.clear.nextStarted
import com.kx.clear.open
import com.kx.clear.row
import com.kx.clear.useSharedServer
import com.kx.clear.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CleanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var cache: File

    /** Installs an app named Notes with 5000 bytes in its cache folder. */
    @Before
    fun installAnAppWithCache() {
        useSharedServer()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Every test starts with the usage-stats op at MODE_DEFAULT, not allowed; only the
        // last-hour test switches it to MODE_ALLOWED.
        usageAccess(AppOpsManager.MODE_DEFAULT)
        install("com.example.notes", "Notes")
        // externalCacheDir is nullable, so the !! fails the setup at once if the package context
        // gives no external cache folder.
        cache = app.createPackageContext("com.example.notes", 0).externalCacheDir!!
        // One file at the top and one in a subfolder, 3000 + 2000 = 5000 bytes, so the scan must
        // walk nested folders to reach the totals checked below.
        File(cache, "a.tmp").writeBytes(ByteArray(3000))
        File(cache, "sub").mkdirs()
        File(cache, "sub/b.tmp").writeBytes(ByteArray(2000))
    }

    /**
     * Registers a package with the shadow package manager, with a label for the list rows and a
     * data folder placed beside the test app's own.
     */
    private fun install(name: String, label: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                dataDir = File(app.filesDir.parentFile, name).path
            }
        })
    }

    /**
     * Sets the usage-stats app-op for this app's own uid and package, which is what decides
     * whether the app may read usage stats.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    private fun belowR(test: () -> Unit) {
        // Makes the code see Android 10 (Q), below R, where the junk screens take their delete
        // path instead of going straight to the result.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            test()
        } finally {
            // Restored in finally so that a failed assertion cannot leave later tests in this JVM
            // seeing API 29; 35 is taken as the runner's own level.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    /** A finger's tap, which a disabled view ignores. */
    private fun tap(view: View) {
        // Down and up share one timestamp and the point (1, 1) inside the view, so together they
        // read as one click through the normal touch path, unlike performClick, which runs the
        // listener even on a disabled view.
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 1f, 1f, 0))
        }
        // Runs the click and whatever it posts to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shadow keeps the package last passed to killBackgroundProcesses, so this names the app
     * that a screen stopped most recently.
     */
    private fun stoppedPackage() =
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).backgroundPackage

    @Test
    fun junkScanListsCachesAndOnAndroidRGoesStraightToTheResult() {
        val junk = open(KxJunkActivity::class.java)
        // At API 35 the scan still lists Notes but then finishes the screen without deleting
        // anything.
        waitFor { junk.isFinishing }
        val notes = row(junk.findViewById(R.id.rv_list)!!, 0)
        assertEquals("Notes", notes.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // 5000 bytes is about 4.88 KB, and the label shows 4KB.
        assertEquals("4KB", notes.findViewById<TextView>(R.id.tv_tips)!!.text.toString())
        val result = nextStarted()!!
        assertEquals(KxJunkResultActivity::class.java.name, result.component!!.className)
        // The result is told that 0 bytes were cleaned, and the check below shows the files are
        // still on disk.
        assertEquals(0L, result.getLongExtra(KxJunkResultActivity.EXTRAS_SIZE, -1))
        assertTrue(File(cache, "a.tmp").exists())
    }

    @Test
    fun junkCleanBelowRDeletesTheCheckedCaches() = belowR {
        val junk = open(KxJunkActivity::class.java)
        val clean = junk.findViewById<View>(R.id.btn_clear)!!
        val chosen = junk.findViewById<TextView>(R.id.tv_choose)!!
        // The clean button appears only once the scan is done, so the checks wait for it.
        waitFor { clean.visibility == View.VISIBLE }
        assertEquals("Choosed: 4KB", chosen.text.toString())
        val checkbox = row(junk.findViewById(R.id.rv_list)!!, 0).findViewById<CheckBox>(R.id.checkbox)!!
        // A listed cache starts checked, so the chosen total starts at the full 4KB.
        assertTrue(checkbox.isChecked)

        checkbox.performClick()
        waitFor { chosen.text.toString() == "Choosed: 0B" }
        // With nothing checked, the clean is refused with a toast and the screen stays open.
        clean.performClick()
        assertEquals("please select clean item", ShadowToast.getTextOfLatestToast())

        checkbox.performClick()
        waitFor { chosen.text.toString() == "Choosed: 4KB" }
        clean.performClick()
        waitFor { junk.isFinishing }
        // The result gets the exact byte count removed, 3000 + 2000 = 5000, not the rounded 4KB.
        assertEquals(5000L, nextStarted()!!.getLongExtra(KxJunkResultActivity.EXTRAS_SIZE, -1))
        // The cache folder itself is kept; only its file and its subfolder are gone.
        assertTrue(cache.isDirectory)
        assertEquals(0, cache.listFiles()!!.size)
    }

    @Test
    fun boostPlaysItsScanThreeTimesThenStopsTheOtherAppsAndOpensTheResult() {
        val screen = Robolectric.buildActivity(KxBoostActivity::class.java).create()
        val boost = screen.get()
        // Starts at 1 because onAnimationRepeat fires on each restart but not on the first play,
        // so three plays mean two repeats.
        var plays = 1
        // The listener is added after create but before start, so no repeat can be missed.
        boost.findViewById<LottieAnimationView>(R.id.animation_clear)!!.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                plays++
            }
        })
        screen.start().resume().visible()
        waitFor { boost.isFinishing }
        assertEquals(3, plays)
        assertNotNull(boost.findViewById<View>(R.id.iv_app)!!.background)
        assertEquals("com.example.notes", stoppedPackage())
        assertEquals(KxBoostResultActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun withUsageAccessBoostStopsOnlyTheAppsUsedInTheLastHour() {
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // A second installed app gives the stop step two candidates to choose from.
        install("com.example.old", "Old")
        val now = System.currentTimeMillis()
        val usage = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        // Notes was last used 600,000 ms (10 minutes) ago and Old 3 × 3,600,000 ms (3 hours) ago,
        // both first seen 5 hours ago in a daily bucket; only Notes falls inside the last hour.
        mapOf("com.example.notes" to 600_000L, "com.example.old" to 3 * 3_600_000L).forEach { (name, ago) ->
            usage.addUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(name)
                    .setFirstTimeStamp(now - 5 * 3_600_000L).setLastTimeStamp(now - ago).setLastTimeUsed(now - ago).build()
            )
        }
        val boost = open(KxBoostActivity::class.java)
        waitFor { boost.isFinishing }
        assertEquals("com.example.notes", stoppedPackage())
    }

    @Test
    fun coolDownPlaysItsOwnAnimationThenStopsTheOtherApps() {
        val cool = open(KxCoolActivity::class.java)
        waitFor { cool.isFinishing }
        assertNotNull(cool.findViewById<View>(R.id.iv_app)!!.background)
        assertEquals("com.example.notes", stoppedPackage())
        assertEquals(KxCoolResultActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun optimizeCleansTheJunkThenStopsTheOtherApps() = belowR {
        val optimize = open(KxOptimizeActivity::class.java)
        val clean = optimize.findViewById<View>(R.id.btn_clear)!!
        waitFor { clean.visibility == View.VISIBLE }
        // Two real taps in a row; the second must start neither another clean nor another boost.
        tap(clean)
        tap(clean)
        waitFor { optimize.isFinishing }
        // The Notes cache was emptied before the boost stopped Notes.
        assertEquals(0, cache.listFiles()!!.size)
        assertEquals("com.example.notes", stoppedPackage())
        assertEquals(KxOptimizationResultActivity::class.java.name, nextStarted()!!.component!!.className)
        // The second tap neither cleans nor boosts again, so the result opens once.
        Thread.sleep(1000)
        // After a second of real time, this runs anything the second tap might have queued, so a
        // repeated run would have started its result by now.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextStarted())
    }

    @Test
    fun leavingJunkOrOptimizeDuringTheScanStopsIt() {
        // Thirty extra packages give the scan more apps to go through.
        repeat(30) { install("com.example.app$it", "App $it") }
        listOf(KxJunkActivity::class.java, KxOptimizeActivity::class.java).forEach { type ->
            val screen = Robolectric.buildActivity(type).setup()
            val scanning = screen.get().findViewById<View>(R.id.tv_scanning)!!
            // Tears the screen down right after setup, while the scan is still running.
            screen.pause().stop().destroy()
            // Unstopped, the scan would reach its end in this time and hide its label.
            val end = System.currentTimeMillis() + 2000
            // Loops until two seconds pass or the label hides, whichever comes first.
            while (System.currentTimeMillis() < end && scanning.visibility == View.VISIBLE) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The label still showing and no result screen started together mean the scan stopped
            // with the screen.
            assertEquals(View.VISIBLE, scanning.visibility)
            assertNull(nextStarted())
        }
    }
}
