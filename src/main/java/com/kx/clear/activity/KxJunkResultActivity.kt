/*
 * Shows the result screen after a junk clean, and works the same way as the cool-down result. A
 * success animation runs first, and its end triggers showResult, which swaps the backdrop for the
 * storage line, the suggestions and a native ad. Every method changes the same lazily inflated
 * binding. The suggestion buttons lead to the boost or cool-down screens and close this one.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import com.kx.clear.R
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityJunkResultBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils

class KxJunkResultActivity : BaseActivity() {
    companion object {
        const val EXTRAS_SIZE = "extras.size"
    }

    /**
     * Created on first use and then kept, so getContentView returns the same root whose children
     * initData, initView and showResult update.
     */
    private val binding by lazy {
        ActivityJunkResultBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        val availableInternalMemorySize = AppUtils.getAvailableInternalMemorySize()
        val totalInternalMemorySize = AppUtils.getInternalMemorySize()
        binding.tvTips.text = "Your Phone Is Already Cleaned"
        binding.tvHint.text = "Your Phone Is Already Cleaned"
        // Used storage is derived as total minus available. With 128 GB total and 100 GB free, the
        // label shows the formatted 28 GB over the formatted 128 GB.
        binding.tvUsed.text =
            "Storage: " + AppUtils.sizeFormat(totalInternalMemorySize - availableInternalMemorySize) +
                    "/" + AppUtils.sizeFormat(totalInternalMemorySize)
    }

    override fun initView() {
        binding.bgSuccess.visibility = View.VISIBLE
        binding.tvBack.visibility = View.GONE

        // Results appear only through onAnimationEnd, and a cancel does not trigger them.
        binding.animationOk.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                showResult()
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}
        })
        binding.animationOk.playAnimation()
    }

    override fun initListener() {
        binding.tvBack.setOnClickListener {
            finish()
        }
        binding.itemBoost.setOnActionButtonListener {
            navigation(KxBoostActivity::class.java)
            finish() //关闭界面
        }
        binding.itemCoolDown.setOnActionButtonListener {
            navigation(KxCoolActivity::class.java)
            finish() //关闭界面
        }

    }

    /**
     * Back finishes the activity, yet returning false reports the key as unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }

    private fun showResult() {
        binding.bgSuccess.visibility = View.GONE
        binding.tvBack.visibility = View.VISIBLE
        binding.llInfo.visibility = View.VISIBLE
        binding.scroll.visibility = View.VISIBLE
        binding.root.setBackgroundResource(R.color.white)
        KxHttpApi.reportEvent("REQUEST_AD", "JUNK_CLEAN_RESULT")
        loadTemplateNativeAd(binding.adViewMedium, "YOUR_AD_UNIT_ID")


    }
}
