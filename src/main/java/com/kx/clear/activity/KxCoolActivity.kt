/*
 * Runs a cool-down sequence that fades the background from red to blue, plays an intro animation,
 * then goes through installed non-system apps calling killBackgroundProcesses on each. It ends by
 * opening the cool result screen with the memory freed. Used memory is read in initData as a
 * baseline and read again in stopClean, and the difference is sent as extras.size. An interstitial
 * ad is requested at start, and if it has loaded by the end of the pass it is shown first. In that
 * case navigation waits for its dismiss or failure callback. The pass runs in cleanJob on the IO
 * dispatcher and touches views only through the Main dispatcher.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityCoolBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KxCoolActivity : BaseActivity() {
    private val mBinding by lazy {
        ActivityCoolBinding.inflate(layoutInflater)
    }

    private val activityManager by lazy {
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
    /**
     * The API level check is for LOLLIPOP_MR1 (22). Below that, usm is null, so the usage query in
     * getApplicationList gives an empty package list and the permission branch picks no app.
     */
    private val usm by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        } else {
            null
        }
    }

    /**
     * This holds the kill pass so that onDestroy can cancel it.
     */
    private var cleanJob: Job? = null
    /**
     * This is the used memory read in initData, and stopClean measures the memory freed against
     * it.
     */
    private var beforeUsed: Long = 0
    /**
     * The load callback sets this. It stays null if no ad has loaded when the pass ends, and it is
     * cleared after the ad is dismissed or fails to show.
     */
    private var insertAd: InterstitialAd? = null

    override fun getContentView(): View {
        return mBinding.root
    }

    override fun initData() {
        beforeUsed = AppUtils.getUsedMemorySize(this)
    }


    override fun initView() {
        mBinding.animationClear.setAnimation("cool/data.json")
        mBinding.animationClear.setImageAssetsFolder("cool/images")
        mBinding.animationClear.repeatCount = 2
        val currentColor = Color.parseColor("#FF0031")
        val targetColor = Color.parseColor("#0077FF")
        // ArgbEvaluator blends the root background from the red start to the blue target over 3000
        // ms, separately from the animation listeners.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), currentColor, targetColor)
        colorAnimator.addUpdateListener {
            val color = it.animatedValue as Int
            mBinding.root.setBackgroundColor(color)
        }
        colorAnimator.duration = 3000
        colorAnimator.start()
        mBinding.animationClear.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            // This runs once the intro animation has finished, after its repeats. It hides the
            // intro views and starts the kill pass.
            override fun onAnimationEnd(p0: Animator) {
                mBinding.tvClearing.visibility = View.GONE
                mBinding.animationClear.visibility = View.GONE
                startClean()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

        })

        mBinding.tvClearing.visibility = View.VISIBLE
        mBinding.animationClear.visibility = View.VISIBLE
        mBinding.animationClear.playAnimation()

        KxHttpApi.reportEvent("REQUEST_AD", "COOL")
        // The load is asynchronous with a 3500 ms HTTP timeout. Only onAdLoaded is overridden, so
        // a failed load just leaves insertAd null.
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/1111111111",
            AdRequest.Builder().setHttpTimeoutMillis(3500).build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    Log.d(
                        "InterstitialAd",
                        "${this@KxCoolActivity::class.simpleName} InterstitialAd load Success"
                    )
                    insertAd = ad
                }
            })
    }

    private fun startClean() {
        mBinding.animationKill.visibility = View.VISIBLE
        mBinding.tvKilling.visibility = View.VISIBLE
        mBinding.animationKill.playAnimation()
        cleanJob = CoroutineScope(Dispatchers.IO).launch {
            val packages = getApplicationList()
            // 300 ms per app, but the whole pass takes at most 8 seconds
            var wait = if (packages.size * 300 > 8000) {
                8000L / packages.size
            } else 300L
            for (pkg in packages) {
                try {
                    // The icon is set on the main thread. Any exception from loading or setting it
                    // is swallowed, so that app is still killed.
                    withContext(Dispatchers.Main) {
                        mBinding.ivApp.background = pkg.loadIcon(packageManager)
                    }
                } catch (e: Exception) {
                }
                activityManager.killBackgroundProcesses(pkg.packageName)
                // delay is cancellable, so cancelling cleanJob in onDestroy stops the loop at the
                // next wait.
                delay(wait)
            }
            // stopClean starts an activity or shows the ad, so it is called back on the main
            // thread.
            withContext(Dispatchers.Main) {
                mBinding.tvKilling.visibility = View.GONE
                mBinding.animationKill.cancelAnimation()
                stopClean()
            }
        }
    }

    private fun stopClean() {
        val currentUsed = AppUtils.getUsedMemorySize(this)
        // The result is clamped at zero: before 3000 and after 2800 gives 200, but a rise in usage
        // gives 0 rather than a negative size.
        val cleanNum = if (currentUsed >= beforeUsed) 0 else beforeUsed - currentUsed
        val intent = Intent(this, KxCoolResultActivity::class.java)
        intent.putExtra("extras.size", cleanNum)
        // With a loaded ad, the result screen opens only from the dismiss or failure callback,
        // after the ad has closed. Without one, it opens at once.
        if (insertAd != null) {
            insertAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.d(
                        "InterstitialAd",
                        "${this@KxCoolActivity::class.simpleName} onAdDismissedFullScreenContent"
                    )
                    navigation(intent)
                    finish()
                    insertAd = null
                }


                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    super.onAdFailedToShowFullScreenContent(p0)
                    Log.d("InterstitialAd", "VPNActivity onAdFailedToShowFullScreenContent")
                    navigation(intent)
                    finish()
                    insertAd = null
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    // The impression is reported with the same ad unit string that was loaded.
                    KxHttpApi.reportShowAd("ca-app-pub-0000000000000000/1111111111")
                    Log.d("InterstitialAd", "${this@KxCoolActivity::class.simpleName} onAdImpression")
                }
            }
            runOnUiThread {
                insertAd?.show(this@KxCoolActivity)
            }
        } else {
            navigation(intent)
            finish()
        }
    }

    private fun getApplicationList(): List<ApplicationInfo> {
        // With usage access, only apps used in the last hour are kept. Without it, every installed
        // non-system app other than this one is taken.
        return if (AppUtils.hasUsagePermission(this)) {
            val endTime = System.currentTimeMillis()
            // One hour window. INTERVAL_DAILY buckets can span more, so lastTimeUsed is filtered
            // again below.
            val beginTime = endTime - 3600 * 1000

            val usageStatsList =
                usm?.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime)

            // Entries whose lastTimeUsed is 0 are dropped first, and then those last used before
            // the one-hour window.
            val packageList = usageStatsList?.filter { it.lastTimeUsed > 0 }?.filter {
                it.lastTimeUsed >= endTime - 3600 * 1000
            }?.map {
                it.packageName
            } ?: emptyList()

            packageManager.getInstalledApplications(0).filter {
                // The infix and binds tighter than <=, so this keeps apps whose FLAG_SYSTEM bit is
                // clear. It also excludes this app's own package.
                it.packageName != packageName && it.flags and ApplicationInfo.FLAG_SYSTEM <= 0 &&
                        packageList.contains(it.packageName)
            }
        } else {
            packageManager.getInstalledApplications(0).filter {
                it.packageName != packageName && it.flags and ApplicationInfo.FLAG_SYSTEM <= 0
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This cancels the kill pass, so no navigation or view update is attempted after the
        // activity is destroyed.
        cleanJob?.cancel()
    }

    override fun initListener() {}
}
