/*
 * Optimization result screen: a success animation plays over the content, and only when it ends do
 * the result panels, the back button and a native ad appear. Storage usage is filled in on its
 * own. Each suggestion item opens another tool and closes this screen.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import com.kx.clear.R
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityOptimizationResultBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils

class KxOptimizationResultActivity : BaseActivity() {

    private val binding by lazy { ActivityOptimizationResultBinding.inflate(layoutInflater) }

    /**
     * Back finishes this screen; false is returned for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        val avail = AppUtils.getAvailableInternalMemorySize()
        val total = AppUtils.getInternalMemorySize()

        binding.tvTips.text = "Your Phone Is Already Optimize"
        binding.tvHint.text = "Your Phone Is Already Optimize"
        // The used amount is total minus available, formatted with AppUtils.sizeFormat.
        binding.tvUsed.text = "Storage: ${AppUtils.sizeFormat(total - avail)}/${AppUtils.sizeFormat(total)}"
    }

    override fun initView() {
        binding.bgSuccess.visibility = View.VISIBLE
        binding.tvBack.visibility = View.GONE

        // Only the end callback acts; it is what swaps the success overlay for the result content.
        binding.animationOk.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                showResult()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        binding.animationOk.playAnimation()
    }

    override fun initListener() {
        binding.tvBack.setOnClickListener { finish() }
        // The screen navigates first and then finishes, so this result screen is not left beneath
        // the chosen tool.
        binding.itemBoost.setOnActionButtonListener {
            navigation(KxBoostActivity::class.java)
            finish()
        }
        binding.itemCoolDown.setOnActionButtonListener {
            navigation(KxCoolActivity::class.java)
            finish()
        }
        binding.itemJunk.setOnActionButtonListener {
            navigation(KxJunkActivity::class.java)
            finish()
        }
    }

    private fun showResult() {
        binding.bgSuccess.visibility = View.GONE
        binding.tvBack.visibility = View.VISIBLE
        binding.llInfo.visibility = View.VISIBLE
        binding.scroll.visibility = View.VISIBLE

        // The root switches to a white background once the animation overlay is hidden.
        binding.root.setBackgroundResource(R.color.white)

        // The ad-request event is reported before the native ad load into adViewMedium starts.
        KxHttpApi.reportEvent("REQUEST_AD", "JUNK_OPTIMIZE_RESULT")
        loadTemplateNativeAd(binding.adViewMedium, "ca-app-pub-0000000000000000/0000000000")
    }
}
