/*
 * Shows the result screen after a cool-down run. A success animation plays first, and only when it
 * ends does showResult hide that backdrop and reveal the storage summary, the suggestions and a
 * native ad. The lazily inflated binding is the one view tree that every method here changes. Each
 * suggestion button opens the boost or junk screen and closes this one.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import com.kx.clear.R
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityCoolResultBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils

class KxCoolResultActivity : BaseActivity() {

    companion object {
        const val EXTRAS_SIZE = "extras.size"
    }

    /**
     * Inflated on first access and then reused, so the root given to getContentView and the
     * widgets changed later belong to one instance.
     */
    private val binding by lazy {
        ActivityCoolResultBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        val availableInternalMemorySize = AppUtils.getAvailableInternalMemorySize()
        val totalInternalMemorySize = AppUtils.getInternalMemorySize()
        binding.tvTips.text = "Your Phone Is Already Cool Down"
        binding.tvHint.text = "Your Phone Is Already Cool Down"
        // Used space is total minus available. With 64 GB total and 20 GB free, sizeFormat gets 44
        // GB and then 64 GB, giving a "used/total" pair.
        binding.tvUsed.text = "Storage: " + AppUtils.sizeFormat(totalInternalMemorySize - availableInternalMemorySize) +
                "/" + AppUtils.sizeFormat(totalInternalMemorySize)
    }

    override fun initView() {
        binding.bgSuccess.visibility = View.VISIBLE
        binding.tvBack.visibility = View.GONE


        // Only the end callback acts, so a cancelled animation leaves the success backdrop showing
        // and the results hidden.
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
        binding.itemJunk.setOnActionButtonListener {
            navigation(KxJunkActivity::class.java)
            finish() //关闭界面
        }
    }

    private fun showResult() {
        binding.bgSuccess.visibility = View.GONE
        binding.tvBack.visibility = View.VISIBLE
        binding.llInfo.visibility = View.VISIBLE
        binding.scroll.visibility = View.VISIBLE
        binding.root.setBackgroundResource(R.color.white)
        KxHttpApi.reportEvent("REQUEST_AD", "COOL_RESULT")
        loadTemplateNativeAd(binding.adViewMedium, "YOUR_AD_UNIT_ID")
    }

    /**
     * Back closes the screen, but false is returned, so the key is reported as not handled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }
}
