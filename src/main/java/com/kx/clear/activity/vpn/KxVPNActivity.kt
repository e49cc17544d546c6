/*
 * Screen that turns the VPN on and off. It keeps the running state in a LiveData seeded from
 * VpnManager.isRun(), and KxVpnService broadcasts on "com.kx.clear.action" update that state. The
 * switch either sends a stop command or connects. A connect first shows a preloaded interstitial
 * when one exists, then asks for system VPN consent if needed, and finally starts KxVpnService
 * with the selected node's details. The persisted isJump flag decides when a state change opens
 * KxConnectResultActivity. The flag is set on entry, cleared by a switch tap, and set again as
 * soon as one result page opens.
 */
package com.kx.clear.activity.vpn

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.kx.clear.App
import com.kx.clear.ConstVal
import com.kx.clear.R
import com.kx.clear.activity.KxMainActivity
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityVpnBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.VpnManager
import okio.ByteString.Companion.decodeBase64

class KxVPNActivity : BaseActivity() {

    companion object {
        /**
         * Called with no argument, this reads the stored "vpnIsJump" flag, which is false if it
         * was never written. Called with a value, it writes that value through the core-ktx edit
         * extension (apply by default) and returns it.
         */
        fun isJump(isJump: Boolean? = null): Boolean {
            if (isJump == null) return App.instance().preferences.getBoolean("vpnIsJump", false)
            App.instance().preferences.edit {
                putBoolean("vpnIsJump", isJump)
            }
            return isJump
        }
    }

    private val binding: ActivityVpnBinding by lazy {
        ActivityVpnBinding.inflate(layoutInflater)
    }


    override fun getContentView() = binding.root
    /**
     * VpnManager is marked as stopped before any broadcast confirms it. The stop request travels
     * in the "command" extra, sent with startForegroundService on API 26 and later and with
     * startService on older versions.
     */
    private fun disConnectVpn() {
        VpnManager.isRun(false)
        val intent = Intent(this, KxVpnService::class.java)
        intent.putExtra("command", KxVpnService.COMMAND_STOP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    //当前VPN状态
    private val vpnServiceIsRun = MutableLiveData(VpnManager.isRun())

    /**
     * isJump(true) is set first, so state values that reach the observer without a switch tap do
     * not open the result page.
     */
    override fun initData() {
        isJump(true)
        // The receiver registered here stays active until onDestroy unregisters it.
        registerServiceReceiver()
        binding.btnSwitch.isSelected = VpnManager.isRun()
    }


    /**
     * Registered as a field initializer because androidx requires registerForActivityResult before
     * the activity is STARTED. The contract passes the system consent intent through unchanged and
     * reduces the reply to its resultCode. On RESULT_OK, connectVpn runs again and
     * VpnService.prepare now returns null, so the service gets started.
     */
    private val vpnAllow =
        registerForActivityResult(object : ActivityResultContract<Intent, Int>() {
            override fun createIntent(
                context: Context,
                input: Intent?
            ): Intent {
                return input!!
            }

            override fun parseResult(
                resultCode: Int,
                intent: Intent?
            ): Int {
                return resultCode
            }
        }, ActivityResultCallback {
            if (it == Activity.RESULT_OK) {
                connectVpn()
            } else {
                Toast.makeText(this, "You must allow to Create VPN", Toast.LENGTH_SHORT)
                    .show()
            }
        })

    /**
     * The activity is the lifecycle owner, so this observer receives values only while the
     * activity is at least STARTED and is removed on destroy. Each value updates the status label
     * and the switch selection before the isJump check.
     */
    init {
        vpnServiceIsRun.observe(this) { it ->
            var type = KxConnectResultActivity.STATUS_STOP
            if (it) {
                binding.tvState.text = "Status:Connected"
                type = KxConnectResultActivity.STATUS_CONNECT
            } else {
                binding.tvState.text = "Status:No Connected"
                type = KxConnectResultActivity.STATUS_STOP
            }
            binding.btnSwitch.isSelected = it

            // While the flag is set, only the label and switch change, with no navigation.
            if (isJump()) return@observe

            val intent = Intent(this@KxVPNActivity, KxConnectResultActivity::class.java)
            intent.putExtra("status", type)
            // The flag is written before navigating, so a repeated value does not open a second
            // result page.
            isJump(true)
            runOnUiThread {
                navigation(intent)
            }

        }
    }

    /**
     * This repeats the node display from initView, so the header shows whatever
     * VpnManager.selectNode() returns after coming back from KxVPNServersActivity.
     */
    override fun onResume() {
        super.onResume()

        VpnManager.selectNode()?.let {
            binding.tvNode.text = it.info.ip
            Log.d("Node", it.info.ip)
            binding.tvPing.visibility = View.VISIBLE
            binding.tvPing.text = it.speedToStr()

            Glide.with(this).load(it.info.countryIcon)
                .placeholder(R.drawable.icon_country_default)
                .error(R.drawable.icon_country_default).into(binding.ivNodeLogo)
        }
    }

    /**
     * Holds a loaded interstitial until it is shown. It is cleared after dismissal or a failed
     * show, so each loaded ad shows at most once; while it is null, the switch connects
     * immediately.
     */
    var insertAd: InterstitialAd? = null
    override fun initView() {

        VpnManager.selectNode()?.let {
            binding.tvNode.text = it.info.ip
            Log.d("Node", it.info.ip)
            binding.tvPing.visibility = View.VISIBLE
            binding.tvPing.text = it.speedToStr()

            Glide.with(this).load(it.info.countryIcon)
                .placeholder(R.drawable.icon_country_default)
                .error(R.drawable.icon_country_default).into(binding.ivNodeLogo)
        }

        loadTemplateNativeAd(
            binding.adViewMedium,
            "ca-app-pub-0000000000000000/0000000000"
        )


        KxHttpApi.reportEvent("REQUEST_AD", "VPN_MAIN")
        // The request uses a 3500 ms HTTP timeout. No load-failure callback is overridden, so a
        // failed load just leaves insertAd null.
        InterstitialAd.load(
            this,
            ConstVal.vpnInsertAdId,
            AdRequest.Builder().setHttpTimeoutMillis(3500).build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(p0: InterstitialAd) {
                    super.onAdLoaded(p0)
                    Log.d(
                        "InterstitialAd",
                        "${this@KxVPNActivity::class.simpleName} InterstitialAd load Success"
                    )
                    insertAd = p0
                }
            }
        )
    }


    override fun initListener() {
        binding.ivBack.setOnClickListener {
            navigation(KxMainActivity::class.java)
        }

        binding.currentNode.setOnClickListener {
            // The server list is blocked while the LiveData says connected.
            if (vpnServiceIsRun.value == true) {
                showToast("Please Disconnect VPN")
                return@setOnClickListener
            }

            navigation(KxVPNServersActivity::class.java)
        }

        binding.btnSwitch.setOnClickListener {
            // Clearing the flag lets the next running-state change open the result page once.
            isJump(false)

            if (vpnServiceIsRun.value == true) {
                disConnectVpn()
            } else {
                // The connect waits behind the ad. Dismissal and a failed show both call
                // connectVpn, while an impression only reports the ad id.
                insertAd?.let {
                    it.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            Log.d(
                                "InterstitialAd",
                                "${this@KxVPNActivity::class.simpleName} onAdDismissedFullScreenContent"
                            )
                            connectVpn()
                            insertAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(p0: com.google.android.gms.ads.AdError) {
                            super.onAdFailedToShowFullScreenContent(p0)
                            Log.d(
                                "InterstitialAd",
                                "VPNActivity onAdFailedToShowFullScreenContent"
                            )
                            connectVpn()
                            insertAd = null
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            KxHttpApi.reportShowAd(ConstVal.vpnInsertAdId)
                            Log.d(
                                "InterstitialAd",
                                "${this@KxVPNActivity::class.simpleName} onAdImpression"
                            )
                        }
                    }

                    runOnUiThread {
                        insertAd?.show(this@KxVPNActivity)
                    }

                } ?: run {
                    connectVpn()
                }
            }

        }
    }

    fun connectVpn() {
        // This guard stops a second start while already running; a second tap during the consent
        // dialog is caught by the same check.
        if (vpnServiceIsRun.value == true) return

        // prepare returns a consent intent when the user has not yet allowed this app to create a
        // VPN; that intent goes through vpnAllow. When prepare returns null, consent is already in
        // place and the service starts at once.
        VpnService.prepare(this)?.let {
            vpnAllow.launch(it)
        } ?: kotlin.run {
            // The LiveData itself changes only when the service broadcasts its status.
            VpnManager.isRun(true)
            val intent = Intent(this, KxVpnService::class.java)
            intent.putExtra("command", KxVpnService.COMMAND_START)
            // The node config is Base64 text decoded to UTF-8. Invalid Base64 or no selected node
            // leaves host_detail null.
            val host = VpnManager.selectNode()?.config?.decodeBase64()?.utf8()
            intent.putExtra("host_detail", host)
            // Formatted as ip:port. With no selected node, both parts become the text null, giving
            // "null:null".
            intent.putExtra("host", "${VpnManager.selectNode()?.info?.ip}:${VpnManager.selectNode()?.info?.port}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }


    /**
     * Assigned through also in registerServiceReceiver, so that onDestroy unregisters the same
     * instance.
     */
    private lateinit var serviceReceiver: BroadcastReceiver

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(serviceReceiver)
    }

    private fun registerServiceReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.kx.clear.action")
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // postValue hands each value to the main thread, where the observer in init
                // reacts. A null intent or a missing runningStatus extra counts as not running.
                vpnServiceIsRun.postValue(
                    intent?.extras?.getBoolean("runningStatus", false) ?: false
                )
            }
        }.also { serviceReceiver = it }, intentFilter)
    }
}
