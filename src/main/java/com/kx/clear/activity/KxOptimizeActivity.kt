/*
 * Scans every installed package for cache, lists the ones with cache to clear, then plays a boost
 * animation and calls killBackgroundProcesses on a list of user apps before moving to the result
 * screen. The scan runs as a coroutine that updates the adapter and two running totals. The Clear
 * button, or the scan's own end on Android R and later or when nothing was found, leads to
 * startBoost. The end of that animation starts startCleanJob. It shows the interstitial ad if one
 * loaded in time, then navigates and finishes.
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
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.kx.clear.R
import com.kx.clear.adapter.JunkListAdapter
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityOptimizeBinding
import com.kx.clear.entity.CacheInfo
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import com.kx.clear.tools.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KxOptimizeActivity : BaseActivity() {
    private val binding:ActivityOptimizeBinding by lazy { ActivityOptimizeBinding.inflate(layoutInflater) }
    private val adapter: JunkListAdapter by lazy { JunkListAdapter() }
    /**
     * Read by the checked listener and the Clear button; scan results reach the list through
     * adapter.addData rather than being added here directly.
     */
    private val infoList = ArrayList<CacheInfo>()
    /**
     * Running sum of cacheSize over scanned entries, starting at 0 and lowered as entries are
     * cleared; it is set with postValue, so the new value lands on a later main-thread pass.
     */
    private val totalCacheSize: MutableLiveData<Long> by lazy { MutableLiveData(0L) }
    /**
     * Sum of the selected entries' cacheSize; the scan adds every entry to it as well as to the
     * total.
     */
    private val chooseCacheSize: MutableLiveData<Long> by lazy { MutableLiveData(0L) }
    private val activityManager: ActivityManager by lazy { getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
    /**
     * Null below Android 5.1, in which case getApplicationList's usage query gives an empty
     * package list.
     */
    private val usm: UsageStatsManager? by lazy { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager else null }
    /**
     * Holds the scan job first and is then replaced by the kill job, so onDestroy cancels
     * whichever started last.
     */
    private var cleanJob: Job? = null
    /**
     * Set only when a load succeeds; if it is still null when the kill loop ends, the activity
     * navigates without an ad.
     */
    var insertAd: InterstitialAd? = null
    /**
     * On Android R and later the scan never shows the Clear button and goes straight to the boost.
     */
    private val isAndroidR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    override fun getContentView(): View = binding.root

    override fun initData() {
        infoList.clear()
        adapter.setNewData(infoList)
        scanCache()
    }

    override fun initView() {
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(this)
        addFooterView()

        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        binding.ivTop.startAnimation(animation)
        KxHttpApi.reportEvent("REQUEST_AD", "JUNK_OPTIMIZE")
        val adRequest = AdRequest.Builder().setHttpTimeoutMillis(3500).build()
        // Only onAdLoaded is overridden, so a failed load just leaves insertAd null.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                Log.d("InterstitialAd","${this@KxOptimizeActivity::class.simpleName} InterstitialAd load Success")
                insertAd = interstitialAd
            }
        })
    }

    private fun addFooterView(){
        val footView = View(this)
        // The footer is a blank view, full width and 80 dp tall.
        footView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dip2px(this,80f))
        adapter.addFooterView(footView)
    }

    override fun initListener() {
        // Checking an item adds its size to the chosen total and unchecking subtracts it, e.g. 300
        // chosen, unchecking a 120 entry gives 180.
        adapter.setOnItemCheckedListener { position, checked ->
            val info = infoList[position]
            val size = info.cacheSize
            if (checked)chooseCacheSize.postValue(chooseCacheSize.value?.plus(size)) else chooseCacheSize.postValue(chooseCacheSize.value?.minus(size))
        }
        chooseCacheSize.observe(this){
            binding.btnClear.text = "Clean Garbage"
        }
        binding.btnClear.setOnClickListener {
            val selectList = infoList.filter {it.checked }
            if (selectList.isEmpty()){
                showToast("please select clean item")
                return@setOnClickListener
            }
            // Cleaning and the boost run once, so a second tap is ignored.
            binding.btnClear.isEnabled = false
            // Launched on the main dispatcher, so clearAppCache runs on the UI thread and each
            // runOnUiThread block runs at once.
            CoroutineScope(Dispatchers.Main).launch {
                selectList.forEach {info->
                    AppUtils.clearAppCache(info.cacheDir)
                    runOnUiThread {
                        // A null value resets to 0; otherwise the cleared size is taken off, e.g.
                        // 500 chosen minus a 200 entry leaves 300.
                        chooseCacheSize.postValue(if(chooseCacheSize.value == null) 0L else chooseCacheSize.value?.minus(info.cacheSize))
                        totalCacheSize.postValue(if(totalCacheSize.value == null) 0L else totalCacheSize.value?.minus(info.cacheSize))
                    }
                }
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    // The boost begins only after every selected cache has been cleared.
                    startBoost()
                }
            }
        }
    }

    private fun scanCache(){
        val packageInfoList = packageManager.getInstalledPackages(0)
        // The label is set on the main thread, while each cache lookup runs on IO and only hops
        // back to Main to add the row.
        cleanJob = CoroutineScope(Dispatchers.Main).launch {
            for (packageInfo in packageInfoList) {
                val appName = packageInfo.applicationInfo?.loadLabel(packageManager).toString()
                binding.tvScanning.text = "Scanning $appName"
                withContext(Dispatchers.IO){
                    val cacheInfo = AppUtils.getAppCache(this@KxOptimizeActivity,packageInfo.packageName)
                    // Entries with no cache info or a size of 0 are neither counted nor listed.
                    if (cacheInfo != null && cacheInfo.cacheSize > 0){
                        totalCacheSize.postValue(totalCacheSize.value?.plus(cacheInfo.cacheSize))
                        chooseCacheSize.postValue(chooseCacheSize.value?.plus(cacheInfo.cacheSize))
                        withContext(Dispatchers.Main){
                            adapter.addData(cacheInfo)
                        }
                    }
                }
            }
            binding.tvScanning.visibility = View.GONE
            binding.ivTop.clearAnimation()
            // If the total is still 0, or on Android R and later, the boost starts directly;
            // otherwise the user picks items and taps Clear.
            if (isAndroidR || totalCacheSize.value == 0L) startBoost() else binding.btnClear.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the scan views and plays the rocket animation while the background fades between the
     * two colours over 3000 ms; the clean step starts only from the animation's end callback.
     */
    private fun startBoost(){
        binding.ivTop.visibility = View.GONE
        binding.rvList.visibility = View.GONE
        binding.animationClear.imageAssetsFolder = "rocket/"
        binding.animationClear.setAnimation("rocket/rocket.json")
        val startColor = Color.parseColor("#2AC2A7")
        val endColor = Color.parseColor("#0077FF")
        val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        valueAnimator.addUpdateListener { animator -> binding.root.setBackgroundColor(animator.animatedValue as Int) }
        valueAnimator.duration = 3000
        valueAnimator.start()
        // Each call adds another listener, and each one calls startCleanJob when the animation
        // ends.
        binding.animationClear.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                binding.tvClearing.visibility = View.GONE
                binding.animationClear.visibility = View.GONE
                startCleanJob()
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

        })
        binding.tvClearing.visibility = View.VISIBLE
        binding.animationClear.visibility = View.VISIBLE
        binding.animationClear.playAnimation()
    }

    private fun startCleanJob(){
        binding.animationKill.visibility = View.VISIBLE
        binding.tvKilling.visibility = View.VISIBLE
        binding.animationKill.playAnimation()
        // Runs on IO. For each app it shows the icon on Main, asks the system to kill its
        // background processes, then waits 300 ms, so 20 apps take at least 6 seconds.
        cleanJob = CoroutineScope(Dispatchers.IO).launch {
            getApplicationList().forEach {
                withContext(Dispatchers.Main){
                    binding.ivApp.background = it.loadIcon(packageManager)
                }
                activityManager.killBackgroundProcesses(it.packageName)
                delay(300)
            }
            withContext(Dispatchers.Main){
                binding.tvKilling.visibility = View.GONE
                binding.animationKill.cancelAnimation()
                var intent = Intent(this@KxOptimizeActivity, KxOptimizationResultActivity::class.java)

                // With an ad loaded, navigation waits for the ad to be dismissed or to fail to
                // show; both paths open the result screen, finish, and clear insertAd.
                if (insertAd != null){
                    insertAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            Log.d("InterstitialAd", "${this@KxOptimizeActivity::class.simpleName} onAdDismissedFullScreenContent")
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
                            // An impression is reported for the same ad unit used in the load.
                            KxHttpApi.reportShowAd("ca-app-pub-0000000000000000/0000000000")
                            Log.d("InterstitialAd", "${this@KxOptimizeActivity::class.simpleName} onAdImpression")
                        }
                    }
                    runOnUiThread {
                        insertAd?.show(this@KxOptimizeActivity)
                    }
                }else{
                    navigation(intent)
                    finish()
                }
            }
        }
    }

    private fun getApplicationList(): List<ApplicationInfo> {
        // With usage access, only apps used in the last hour qualify; without it, every installed
        // non-system app other than this one is returned.
        return if (AppUtils.hasUsagePermission(this)) {
            val time = System.currentTimeMillis()
            // 查询过去一小时内系统中使用的应用程序
            val stats = usm?.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 60, time)
                ?.filter {
                    // Drops entries with no recorded use.
                    it.lastTimeUsed > 0
                }?.filter {
                    // The daily bucket can reach back further than the query window, so this keeps
                    // only uses from the last hour.
                    it.lastTimeUsed >= time - 1000 * 60 * 60
                }
            val packages = stats?.map {
                it.packageName
            } ?: emptyList()
            packageManager.getInstalledApplications(0).filter {
                // An app is left out if it is this app, has the system flag, or is missing from
                // the recent-use list.
                !(it.packageName == packageName || it.flags and ApplicationInfo.FLAG_SYSTEM > 0 || !packages.contains(it.packageName))
            }
        }else{
            packageManager.getInstalledApplications(0).filter {
                !(it.packageName == packageName || it.flags and ApplicationInfo.FLAG_SYSTEM > 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the package scan, or the kill loop and the navigation step, once the
        // activity is gone.
        cleanJob?.cancel()
    }
}
