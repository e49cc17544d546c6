/*
 * Keeps the one Application instance reachable through instance() and starts the scheduled service
 * when the process launches. It also opens a private preferences file and reports the package's
 * version code and name.
 */
package com.kx.clear

import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import com.kx.clear.tools.TaskUtils
import kotlin.properties.Delegates

class App : Application() {

    companion object {
        /**
         * The notNull delegate throws IllegalStateException if instance() is read before onCreate
         * assigns it.
         */
        private var app by Delegates.notNull<App>()

        fun instance() = app
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        TaskUtils.startScheduledService()
    }

    val preferences: SharedPreferences
        get() = getSharedPreferences("kxClear", MODE_PRIVATE)

    /**
     * API 28 and later give a Long longVersionCode, while older releases give the Int versionCode,
     * so Number covers both.
     */
    fun version(): Number = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).longVersionCode
    } else {
        applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionCode
    }

    fun name(): String = applicationContext.packageName
}
