/*
 * Scans every installed package for its app cache, lists those with a positive size, lets the user
 * choose which to clear and then opens the result screen. initData empties the list and starts
 * scanCache, whose coroutine adds items to the adapter and adds each size into two running totals.
 * The check listener and the clear button keep the chosen total in step with the selection.
 * jumpToResultPage is the single exit. It shows the interstitial that initView loaded, if there is
 * one, and navigates once that ad is dismissed or fails to show; otherwise it navigates at once.
 */
package com.kx.clear.activity

import android.content.Intent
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
import com.kx.clear.databinding.ActivityJunkBinding
import com.kx.clear.entity.CacheInfo
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils
import com.kx.clear.tools.ScreenUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Used both to load the interstitial and to report its impression.
 */
private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

class KxJunkActivity : BaseActivity() {

    private val binding by lazy {
        ActivityJunkBinding.inflate(layoutInflater)
    }

    private val adapter by lazy {
        JunkListAdapter()
    }
    /**
     * Given to the adapter by setNewData; the listeners read it by adapter position, so positions
     * must match the adapter's rows.
     */
    private val infoList = mutableListOf<CacheInfo>()

    /**
     * Holds only the scan coroutine, so onDestroy can cancel it; the clearing coroutine is not
     * kept.
     */
    private var cleanJob: Job? = null
    /**
     * Sum of every positive cache size found by the scan; starts at 0.
     */
    private val totalCacheSize by lazy {
        MutableLiveData<Long>(0)
    }
    /**
     * Starts equal to the scan total, because every found item is counted as chosen. For example,
     * items of 10 and 30 give 40; unchecking the 30 item leaves 10.
     */
    private val chooseCacheSize by lazy {
        MutableLiveData<Long>(0)
    }

    override fun getContentView() = binding.root

    override fun initData() {
        infoList.clear()
        adapter.setNewData(infoList)
        scanCache()
    }

    override fun initView() {
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // Adds an empty footer 80dp tall below the last row.
        addFooterView()

        //顶部扫描动画
        val anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        binding.ivTop.startAnimation(anim)

        // Only a successful load is handled. On failure insertAd stays null, and jumpToResultPage
        // then navigates without an ad.
        KxHttpApi.reportEvent("REQUEST_AD", "JUNK_CLEAN")
        InterstitialAd.load(this, AD_UNIT_ID,
                AdRequest.Builder().setHttpTimeoutMillis(3500).build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                Log.d("InterstitialAd", "${KxJunkActivity::class.simpleName} InterstitialAd load Success")
                insertAd = ad
            }
        })
    }

    private fun addFooterView() {
        val view = View(this)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 80f))
        adapter.addFooterView(view)
    }

    override fun initListener() {
        binding.tvBackBoost.setOnClickListener {
            this.finish()
        }
        // Checking an item adds its cacheSize to the chosen total, and unchecking subtracts it.
        adapter.setOnItemCheckedListener { position, checked ->
            val cacheSize = infoList[position].cacheSize
            if (checked) {
                chooseCacheSize.postValue(chooseCacheSize.value?.plus(cacheSize))
            } else {
                chooseCacheSize.postValue(chooseCacheSize.value?.minus(cacheSize))
            }
        }
        // Runs on every change to the chosen total, redrawing the label and resetting the button
        // text.
        chooseCacheSize.observe(this) {
            binding.tvChoose.text = "Choosed: ${AppUtils.sizeFormat(it)}"
            binding.btnClear.text = "Clean Garbage"
        }
        binding.btnClear.setOnClickListener {
            val clearItems = infoList.filter { it.checked }
            if (clearItems.isEmpty()) {
                showToast("please select clean item")
                return@setOnClickListener
            }
            // Read before the loop, because the loop subtracts each cleared item and drives the
            // live value toward 0. With 40 chosen, the result page still gets 40.
            val resultCacheSize = chooseCacheSize.value ?: 0L
            // Runs on Main, so each clearAppCache call runs in turn on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                clearItems.forEach {
                    AppUtils.clearAppCache(it.cacheDir)
                    runOnUiThread {
                        // If the current value is null, 0 is posted instead.
                        chooseCacheSize.postValue(chooseCacheSize.value?.minus(it.cacheSize) ?: 0)
                        totalCacheSize.postValue(totalCacheSize.value?.minus(it.cacheSize) ?: 0)
                    }
                }
                // Runs after every checked item has been cleared.
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    jumpToResultPage(resultCacheSize)
                }
            }
        }
    }

    private fun scanCache() {
        // The package list is fetched once, before the coroutine starts.
        val packages = packageManager.getInstalledPackages(0)
        cleanJob = CoroutineScope(Dispatchers.Main).launch {
            for (info in packages) {
                // The label is set on Main for each package before its cache is read on IO.
                binding.tvScanning.text = "Scanning：${info.applicationInfo?.loadLabel(packageManager)}"
                withContext(Dispatchers.IO) {
                    val cacheInfo = AppUtils.getAppCache(this@KxJunkActivity, info.packageName)
                    // Null results and zero sizes are skipped, so they are neither listed nor
                    // counted.
                    if (cacheInfo != null && cacheInfo.cacheSize > 0) {
                        totalCacheSize.postValue(totalCacheSize.value?.plus(cacheInfo.cacheSize))
                        chooseCacheSize.postValue(chooseCacheSize.value?.plus(cacheInfo.cacheSize))
                        // Switches back to Main so the adapter is changed on the UI thread.
                        withContext(Dispatchers.Main) {
                            adapter.addData(cacheInfo)
                        }
                    }
                }
            }
            binding.tvScanning.visibility = View.GONE
            binding.ivTop.clearAnimation()
            // On SDK R and above, or when nothing was found, the list is skipped and the result
            // page gets 0.
            if (isAndroidR || totalCacheSize.value == 0L) {
                jumpToResultPage(0)
            } else {
                binding.tvChoose.visibility = View.VISIBLE
                binding.btnClear.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Set on load and cleared after the ad is dismissed or fails to show; null means navigate
     * directly.
     */
    private var insertAd: InterstitialAd? = null

    private fun jumpToResultPage(cacheSize: Long) {
        // If the activity is already finishing, returns without navigating.
        if (isFinishing) {
            return
        }
        val intent = Intent(this, KxJunkResultActivity::class.java)
        intent.putExtra("extras.size", cacheSize)
        if (insertAd != null) {
            // The callback is attached before show, so navigation and finish wait until the ad
            // closes or fails.
            insertAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.d("InterstitialAd", "${KxJunkActivity::class.simpleName} onAdDismissedFullScreenContent")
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

                    // Reports the impression under the same ad unit id that was loaded.
                    KxHttpApi.reportShowAd(AD_UNIT_ID)
                    Log.d("InterstitialAd", "${KxJunkActivity::class.simpleName} onAdImpression")
                }
            }
            runOnUiThread {
                insertAd?.show(this)
            }
        } else {
            navigation(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scan; cancellation takes effect at suspension points such as withContext.
        cleanJob?.cancel()
    }

    /**
     * True on Android 11 (SDK R) and later.
     */
    private val isAndroidR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
