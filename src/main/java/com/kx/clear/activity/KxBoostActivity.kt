/*
 * Runs a memory boost screen. It records used memory, then plays a scanning animation while the
 * background fades from teal to blue and an interstitial ad loads. When the scan animation ends, a
 * kill animation plays and an IO coroutine walks through installed non-system apps, showing each
 * icon and asking ActivityManager to kill that app's background processes. It then measures memory
 * again and opens the result screen with the amount freed. If an ad loaded in time, the result
 * screen opens only after the ad closes. insertAd is shared between the load callback and
 * stopClean, and cleanJob is cancelled in onDestroy.
 */
package com.kx.clear.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityBoostBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KxBoostActivity : BaseActivity() {
    private val mBinding by lazy {
        ActivityBoostBinding.inflate(layoutInflater)
    }

    private val activityManager by lazy {
        getSystemService(ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Null below API 22; getApplicationList then gets a null usage list, so with usage permission
     * granted no app passes its filter.
     */
    private val usm by lazy {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
            getSystemService("usagestats") as UsageStatsManager
        else null
    }

    private var insertAd: InterstitialAd? = null
    /**
     * Baseline read in initData; stopClean subtracts a later reading from it.
     */
    private var beforeUsed = 0L
    private var cleanJob: Job? = null

    override fun getContentView(): View {
        return mBinding.root
    }

    override fun initData() {
        beforeUsed = AppUtils.getUsedMemorySize(this)
    }

    override fun initView() {
        mBinding.tvClearing.text = "Scanning ..."
        mBinding.animationClear.imageAssetsFolder = "boost/images"
        mBinding.animationClear.setAnimation("boost/data.json")
        // Two repeats means three plays before onAnimationEnd fires and the kill phase starts.
        mBinding.animationClear.repeatCount = 2

        // 首先获取teal和blue颜色值
        val tealColor = Color.parseColor("#2AC2A7")
        val blueColor = Color.parseColor("#0077FF")
        // 创建颜色动画
        val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), tealColor, blueColor)
        colorAnim.addUpdateListener { animation ->
            val color = animation.animatedValue as Int
            mBinding.root.setBackgroundColor(color)
        }
        colorAnim.duration = 3000
        colorAnim.start()

        mBinding.animationClear.addAnimatorListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            // Fires once, after all repeats, and chains the scan phase into startClean.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                mBinding.tvClearing.visibility = View.GONE
                mBinding.animationClear.visibility = View.GONE
                startClean()
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        mBinding.tvClearing.visibility = View.VISIBLE
        mBinding.animationClear.visibility = View.VISIBLE
        mBinding.animationClear.playAnimation()

        // The 3.5 second HTTP timeout bounds how long the ad request can take.
        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(3500).build()
        KxHttpApi.reportEvent("REQUEST_AD", "BOOST")

        // Loading is asynchronous and only onAdLoaded is overridden, so a failed or late load
        // leaves insertAd null when stopClean checks it, and the result screen opens without an
        // ad.
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    Log.d(
                        "InterstitialAd",
                        this@KxBoostActivity::class.simpleName + " InterstitialAd load Success"
                    )
                    insertAd = interstitialAd

                }
            })

    }

    /**
     * 开始清理
     */
    private fun startClean() {
        mBinding.animationKill.visibility = View.VISIBLE
        mBinding.tvKilling.visibility = View.VISIBLE
        mBinding.animationKill.playAnimation()
        // This scope is not tied to the activity lifecycle, so the job is kept for cancellation in
        // onDestroy.
        cleanJob = CoroutineScope(Dispatchers.IO).launch {
            val appList = getApplicationList()
            // Keeps the whole pass at or under eight seconds. 40 apps give 12000 > 8000, so each
            // step waits 8000 / 40 = 200 ms. 20 apps give 6000, so each step waits 300 ms. An
            // empty list gives 0, which avoids the division, and the loop below does not run.
            val delayTime = if (appList.size * 300 > 8000) {
                8000 / appList.size
            } else {
                300
            }
            appList.forEach { item ->
                withContext(Dispatchers.Main) {
                    try {
                        mBinding.ivApp.background = item.loadIcon(packageManager)
                    } catch (exception: Exception) {
                        // 图标加载失败时忽略
                    }
                }
                activityManager.killBackgroundProcesses(item.packageName)
                delay(delayTime.toLong())
            }
            // The view changes and the navigation in stopClean need the main thread.
            withContext(Dispatchers.Main) {
                mBinding.tvKilling.visibility = View.GONE
                mBinding.animationKill.cancelAnimation()
                stopClean()
            }
        }
    }

    /**
     * 结束清理
     */
    private fun stopClean() {
        val afterUsed = AppUtils.getUsedMemorySize(this)
        // Clamped at zero when memory grew. A reading of 3000 before and 2800 after gives 200,
        // while 3000 before and 3100 after gives 0.
        var releaseSize = beforeUsed - afterUsed
        if (afterUsed >= beforeUsed) {
            releaseSize = 0L
        }
        val intent = Intent(this, KxBoostResultActivity::class.java)
        intent.putExtra("extras.size", releaseSize)
        if (insertAd != null) {
            // Dismissal and show failure both navigate, finish and drop the ad, so the user
            // reaches the result screen either way.
            insertAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.d(
                        "InterstitialAd",
                        "" + this@KxBoostActivity::class.simpleName + " onAdDismissedFullScreenContent"
                    )
                    navigation(intent)
                    finish()
                    insertAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.d("InterstitialAd", "VPNActivity onAdFailedToShowFullScreenContent")
                    navigation(intent)
                    finish()
                    insertAd = null
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    // Each impression is reported with the same ad unit id that was used to load
                    // it.
                    KxHttpApi.reportShowAd("ca-app-pub-0000000000000000/0000000000")
                    Log.d(
                        "InterstitialAd",
                        "" + this@KxBoostActivity::class.simpleName + " onAdImpression"
                    )

                }
            }
            // The ad must be shown on the UI thread. stopClean already runs on main, so this runs
            // right away.
            runOnUiThread {
                insertAd?.show(this@KxBoostActivity)
            }

        } else {
            navigation(intent)
            finish()
        }
    }


    private fun getApplicationList(): MutableList<ApplicationInfo> {
        return if (AppUtils.hasUsagePermission(this)) {
            // Usage is queried over the last hour only.
            val currentTime = System.currentTimeMillis()
            val usageStatsList = usm?.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, // 统计周期：每天
                currentTime - 60 * 60 * 1000, // 开始时间：一小时前
                currentTime // 结束时间：现在
            )?.filter { // 过滤出最近一小时启动过的
                    // Daily buckets can span more than the hour, so packages are filtered again
                    // to keep only those last used within the last hour.
                    it.lastTimeUsed > 0 && it.lastTimeUsed >= currentTime - 60 * 60 * 1000
                }?.map { it.packageName }
            // Keeps apps that are not this one, lack FLAG_SYSTEM (the masked value is 0), and
            // appear in the recent usage list.
            packageManager
                .getInstalledApplications(0)
                .filter { info ->
                    info.packageName != packageName && (info.flags and ApplicationInfo.FLAG_SYSTEM) <= 0 && usageStatsList?.contains(
                        info.packageName
                    ) == true
                }.toMutableList()
        } else {
            // Without usage access, every installed non-system app except this one is included.
            packageManager
                .getInstalledApplications(0)
                .filter { info ->
                    info.packageName != packageName && (info.flags and ApplicationInfo.FLAG_SYSTEM) <= 0
                }.toMutableList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the loop at its next delay or context switch, so no views are updated
        // and no navigation happens after destruction.
        cleanJob?.cancel()
    }

    override fun initListener() {

    }
}
