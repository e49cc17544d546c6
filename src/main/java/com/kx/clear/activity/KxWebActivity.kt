/*
 * Shows one web page in a WebView, with the title and URL taken from the launching intent's
 * extras.
 */
package com.kx.clear.activity

import android.view.View
import android.webkit.WebViewClient
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityWebBinding

class KxWebActivity : BaseActivity() {
    private val binding by lazy { ActivityWebBinding.inflate(layoutInflater) }

    /**
     * Both values are read lazily from the intent, and a missing extra becomes an empty string.
     */
    private val webUrl by lazy { intent.getStringExtra(EXTRAS_URL) ?: "" }
    private val pageTitle by lazy { intent.getStringExtra(EXTRAS_TITLE) ?: "" }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {

    }

    override fun initView() {
        binding.tvTitle.text = pageTitle
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(webUrl)
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
    }

    /**
     * Callers must put their extras under these keys.
     */
    companion object {
        const val EXTRAS_TITLE = "extras.title"
        const val EXTRAS_URL = "extras.url"
    }
}
