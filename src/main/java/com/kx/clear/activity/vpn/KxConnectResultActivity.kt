/*
 * Shows the outcome of a VPN connect or disconnect. The "status" extra picks the success message,
 * and the selected node's country icon and IP fill the header. A native ad is requested after a
 * REQUEST_AD event is reported. Both the back arrow and the Back key go to KxMainActivity.
 */
package com.kx.clear.activity.vpn

import android.view.KeyEvent
import com.bumptech.glide.Glide
import com.kx.clear.R
import com.kx.clear.activity.KxMainActivity
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityConnectResultBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.VpnManager

class KxConnectResultActivity : BaseActivity() {
    companion object {
        /**
         * KxVPNActivity sends these values in the "status" extra. Any value other than
         * STATUS_CONNECT shows the disconnect text.
         */
        const val STATUS_CONNECT = 0X001
        const val STATUS_STOP = 0X002
    }

    private val binding: ActivityConnectResultBinding by lazy {
        ActivityConnectResultBinding.inflate(
            layoutInflater
        )
    }

    override fun getContentView() = binding.root

    /**
     * Read once on first access. A missing extra falls back to STATUS_CONNECT, so the page then
     * reads as a successful connect.
     */
    private val pageType by lazy {
        intent.getIntExtra("status", STATUS_CONNECT)
    }

    override fun initData() {

        val node = VpnManager.selectNode()
        // With no selected node, the icon and server text keep their layout defaults.
        if (node != null) {
            Glide.with(this).load(node.info.countryIcon)
                .placeholder(R.drawable.icon_country_default)
                .error(R.drawable.icon_country_default)
                .into(binding.ivIcon)
            binding.tvServer.text = node.info.ip
        }


    }


    override fun initView() {
        if (pageType == STATUS_CONNECT) {
            binding.tvSuccess.text = "Connect Success"
        } else {
            binding.tvSuccess.text = "Disconnect Success"
        }

        KxHttpApi.reportEvent("REQUEST_AD", "VPN_RESULT")
        loadTemplateNativeAd(
            binding.adViewMedium,
            "ca-app-pub-0000000000000000/0000000000"
        )
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            navigation(KxMainActivity::class.java)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigation(KxMainActivity::class.java)
        }
        return false
    }
}
