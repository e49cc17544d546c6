/*
 * Menu screen: back closes it, share copies a store link built from this app's package name to the
 * clipboard, and privacy opens KxWebActivity with a title and URL.
 */
package com.kx.clear.activity

import android.content.Intent
import android.view.View
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityMenuBinding
import com.kx.clear.tools.AppUtils

class KxMenuActivity : BaseActivity() {
    private val binding by lazy { ActivityMenuBinding.inflate(layoutInflater) }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initView() {

    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.clShare.setOnClickListener {
            AppUtils.copyContent(this, "http://play.google.com/store/apps/details?id=${packageName}")
            showToast("Successfully copied to clipboard")
        }
        binding.clPrivacy.setOnClickListener {
            val intent = Intent(this, KxWebActivity::class.java)
            // These literal keys must match KxWebActivity.EXTRAS_TITLE and EXTRAS_URL, or the web
            // screen falls back to empty strings.
            intent.putExtra("extras.title", "Privacy Policy")
            intent.putExtra("extras.url", "http://static.appsite.example/privacy.html")
            navigation(intent)
        }
    }

    override fun initData() {

    }
}
