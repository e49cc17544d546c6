/*
 * Checks that the activities the manifest declares under com.kx.clear match, one for one, the
 * Activity.kt files under the activity source folder, then creates and runs each declared activity
 * through setup so that any that throws fails the test.
 */
package com.kx.clear

import android.app.Activity
import android.content.pm.PackageManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManifestTest {
    @Test
    fun manifestDeclaresEveryActivityAndEachOpens() {
        useSharedServer()
        grantStorage()
        val app = RuntimeEnvironment.getApplication()
        // GET_ACTIVITIES fills activities, and the prefix filter drops activities from libraries;
        // sorting lets the lists compare regardless of manifest order.
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.map { it.name }.filter { it.startsWith("com.kx.clear.") }.sorted()
        // The path is relative to the test's working directory, and walk descends into subfolders,
        // so activity/vpn/VpnActivity.kt becomes com.kx.clear.activity.vpn.VpnActivity.
        val sources = File("src/main/java/com/kx/clear/activity").walk()
            .filter { it.name.endsWith("Activity.kt") }
            .map { "com.kx.clear." + it.path.substringAfter("com/kx/clear/").removeSuffix(".kt").replace('/', '.') }
        assertEquals(sources.sorted().toList(), declared)
        // setup runs each activity through creation to resumed and visible, and any exception
        // thrown there fails the test.
        declared.forEach { Robolectric.buildActivity(Class.forName(it).asSubclass(Activity::class.java)).setup() }
    }
}
