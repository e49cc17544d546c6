/*
 * Gates entry to KxMainActivity on a one-time privacy consent, storage permissions and a
 * background VPN node fetch, then may show an app-open ad first. initView either shows the consent
 * dialog or calls run directly. run checks permissions, fetches nodes on an IO coroutine and posts
 * true to ready. The observer set up in init then calls loadAd. Each branch of loadAd ends with
 * navigation to the main screen and finish. Consent and the last ad time persist in preferences
 * across launches.
 */
package com.kx.clear.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.kx.clear.App
import com.kx.clear.ConstVal
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityLaunchBinding
import com.kx.clear.dialog.PrivacyPolicyDialog
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.VpnManager
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KxLaunchActivity : BaseActivity() {

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val binding by lazy { ActivityLaunchBinding.inflate(layoutInflater) }
    /**
     * Starts false, and the observer ignores false, so only the true posted from run triggers the
     * ad step; postValue lets the IO coroutine set it safely.
     */
    private val ready = MutableLiveData<Boolean>(false)

    private var mPressedTime: Long = 0

    init {
        // LiveData delivers to this observer only while the activity is at least started, so a
        // value posted while it is in the background waits until it returns.
        ready.observe(this) {
            if (!it) return@observe
            runOnUiThread { loadAd() }
        }
    }

    override fun getContentView(): View = binding.root

    override fun initData() {
        // These calls run in order on a coroutine not bound to the activity, so they continue
        // after finish.
        CoroutineScope(Dispatchers.IO).launch {
            KxHttpApi.syncServerTime()
            KxHttpApi.register()
            KxHttpApi.reportEvent("APP_LAUNCH")
        }
        VpnManager.isRun(false)
    }

    override fun initView() {
        // The flag is written before run, so a later launch skips the dialog and goes straight to
        // run.
        if (!sharedPreferences.getBoolean("SP_AGREE_LAUNCH", false)) {
            PrivacyPolicyDialog(this).apply {
                setOnOkListener {
                    sharedPreferences.edit {
                        putBoolean("SP_AGREE_LAUNCH", true)
                    }
                    // Qualified so the call reaches the activity's private run from inside the
                    // dialog's apply block.
                    this@KxLaunchActivity.run()
                }
                setOnLinkListener {
                    Log.d("OnOkListener", "OnOkListener" )
                    runOnUiThread {
                        val intent = Intent(this@KxLaunchActivity, KxWebActivity::class.java)
                        intent.putExtra("extras.title", "Privacy Policy")
                        intent.putExtra(
                            "extras.url",
                            "http://static.policy-site.example/privacy.html"
                        )
                        navigation(intent)
                    }
                }
            }.show()
        } else {
            run()
        }
    }

    override fun initListener() {

    }

    /**
     * Back press handling: a first press records the time and shows a toast. A press 500 to 2000
     * ms later finishes. One under 500 ms is ignored. Example: presses at 10000, 10300 and 11200
     * give a toast, nothing, then finish. The method returns false in every case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - mPressedTime > 2000) { //比较两次按键时间差
                showToast("press back again to exit")
                this.mPressedTime = nowTime
            } else { //退出程序
                if (nowTime - mPressedTime < 500) return false
                finish()
            }
        }
        return false
    }

    /**
     * If permission is denied, only a toast appears, the loading view stays visible and ready is
     * never set.
     */
    private fun run() {
        binding.loading.visibility = View.VISIBLE
        binding.loading.show()
        checkPermission {
            CoroutineScope(Dispatchers.IO).launch {
                KxHttpApi.getVpnNodeList()
                ready.postValue(true)
            }
        }
    }

    private fun loadAd() {
        // Skip the app-open ad if one was shown within the last hour
        val appOpenAdTime = App.instance().preferences.getLong("appOpenAdTime", 0)
        // The request time is captured once and reused on impression, so the stored value is when
        // the ad was requested. Example: stored 1000, now 4000 gives 3000, under 3600, so the ad
        // is skipped. The default of 0 on a first launch lets it load.
        val now = KxHttpApi.timestamp()
        if (now - appOpenAdTime < 60 * 60) {
            navigation(KxMainActivity::class.java)
            finish()
            return
        }
        KxHttpApi.reportEvent("REQUEST_AD", "APP_OPEN_AD")
        AppOpenAd.load(
            this,
            ConstVal.appOpenAdId,
            AdRequest.Builder()
                .setHttpTimeoutMillis(3000)
                .build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    Log.d("AppOpenAd", "onAdLoaded success")
                    appOpenAd.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            // Only an actual impression records the time and reports the show; a
                            // failed load or show leaves the hourly window unchanged.
                            override fun onAdImpression() {
                                super.onAdImpression()
                                App.instance().preferences.edit {
                                    putLong(
                                        "appOpenAdTime",
                                        now
                                    )
                                }
                                KxHttpApi.reportShowAd(ConstVal.appOpenAdId)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                navigation(KxMainActivity::class.java)
                                finish()
                            }

                            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                super.onAdFailedToShowFullScreenContent(p0)
                                navigation(KxMainActivity::class.java)
                                finish()
                            }
                        }
                    appOpenAd.show(this@KxLaunchActivity)
                }

                override fun onAdFailedToLoad(ad: LoadAdError) {
                    Log.d("AppOpenAd", "onAdFailedToLoad" + ad)
                    navigation(KxMainActivity::class.java)
                    finish()
                }
            }
        )
    }

    /**
     * The action, which may be null, runs at once when both permissions are already held, or after
     * they are granted.
     */
    private fun checkPermission(action: (() -> Unit)?) {
        if (!AndPermission.hasPermissions(this, *permissions)) {
            AndPermission.with(this)
                .runtime()
                .permission(*permissions)
                .onGranted {
                    action?.invoke()
                }
                .onDenied { _ ->
                    showToast("Permission is required to use this app")
                }
                .start()
        } else {
            action?.invoke()
        }
    }

}
