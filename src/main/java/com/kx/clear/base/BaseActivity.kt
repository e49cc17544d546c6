/*
 * Base for the app's activities: onCreate sets the subclass's content view and styles the system
 * bars with ImmersionBar. It then calls initView, initListener and initData in that order, so
 * listeners are attached after views exist and data loading comes last. It also offers toast and
 * navigation helpers and loads a native ad into a TemplateView. The ad's container is hidden if
 * the ad fails to load or is opened.
 */
package com.kx.clear.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.gyf.immersionbar.ImmersionBar
import com.kx.clear.App
import com.kx.clear.R
import com.kx.clear.network.KxHttpApi

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Lazy, so the App instance's preferences are first read on use rather than when the activity
     * is constructed.
     */
    val sharedPreferences: SharedPreferences by lazy { App.instance().preferences }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        ImmersionBar.with(this).apply {
            navigationBarColor(getNavigatorBarColor())
            navigationBarDarkIcon(true)
            statusBarDarkFont(true)
        }.init()
        initView()
        initListener()
        initData()
    }

    abstract fun getContentView(): View

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    protected fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun navigation(clazz: Class<*>) {
        // Starts the target activity without extras.
        navigation(clazz, null)
    }

    private fun navigation(clazz: Class<*>, bundle: Bundle?) {
        // Extras are copied into the intent only when a bundle is given.
        val intent = Intent(this, clazz).apply { bundle?.let(this::putExtras) }
        startActivity(intent)
    }

    fun navigation(intent: Intent) {
        startActivity(intent)
    }

    @ColorRes
    private fun getNavigatorBarColor(): Int = R.color.white

    fun loadTemplateNativeAd(container: ViewGroup, adId: String) {
        val adLoader = AdLoader.Builder(this, adId).forNativeAd { ad: NativeAd ->
            val styles = NativeTemplateStyle.Builder().build()
            // The container's id must resolve to a TemplateView in this activity's layout;
            // otherwise the non-null assertion throws inside the ad callback.
            val template = findViewById<TemplateView>(container.id)!!
            template.setStyles(styles)
            template.setNativeAd(ad)
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("nativeAd", loadAdError.toString())
                container.visibility = View.GONE
            }

            override fun onAdImpression() {
                super.onAdImpression()
                // Each impression is reported to KxHttpApi under the same ad unit id that was used
                // to load the ad.
                KxHttpApi.reportShowAd(adId)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                Log.d("nativeAd", "onAdOpened")
                container.visibility = View.GONE
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

}
