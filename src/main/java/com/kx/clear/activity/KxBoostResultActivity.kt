/*
 * Shows the screen that follows a boost. A success animation plays first, and only when it ends
 * does showResult hide the success backdrop and reveal the back button, info block and scroll
 * area. The storage line is filled from AppUtils. The junk and cool-down items open their screens
 * and finish this one, so it leaves the back stack.
 */
package com.kx.clear.activity

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import com.kx.clear.R
import com.kx.clear.base.BaseActivity
import com.kx.clear.databinding.ActivityBoostResultBinding
import com.kx.clear.network.KxHttpApi
import com.kx.clear.tools.AppUtils

class KxBoostResultActivity : BaseActivity() {
    companion object {
        const val EXTRAS_SIZE = "extras.size"
    }

    private val binding by lazy {
        ActivityBoostResultBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun initData() {
        val avail = AppUtils.getAvailableInternalMemorySize()
        val total = AppUtils.getInternalMemorySize()
        binding.tvTips.text = "Your Phone Is Already Boosted"
        binding.tvHint.text = "Your Phone Is Already Boosted"
        // Used space is total minus available, so a total of 64 with 20 available shows 44 of 64,
        // each side formatted by sizeFormat.
        binding.tvUsed.text =
            "Storage: ${AppUtils.sizeFormat(total - avail)}/${AppUtils.sizeFormat(total)}"

    }

    /**
     * The back key finishes the activity, and the method returns false for every key, back
     * included.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return false
    }

    override fun initView() {
        binding.bgSuccess.visibility = View.VISIBLE
        // The back button stays hidden while the success animation runs, and showResult makes it
        // visible.
        binding.tvBack.visibility = View.GONE
        binding.animationOk.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            // Only the end callback does anything: it switches the screen from the success state
            // to the result state.
            override fun onAnimationEnd(p0: Animator) {
                showResult()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        binding.animationOk.playAnimation()
    }

    override fun initListener() {
        binding.tvBack.setOnClickListener {
            finish()
        }
        binding.itemJunk.setOnActionButtonListener {
            navigation(KxJunkActivity::class.java)
            finish()
        }
        binding.itemCoolDown.setOnActionButtonListener {
            navigation(KxCoolActivity::class.java)
            finish()
        }
    }

    private fun showResult() {
        binding.bgSuccess.visibility = View.GONE
        binding.tvBack.visibility = View.VISIBLE
        binding.llInfo.visibility = View.VISIBLE
        binding.scroll.visibility = View.VISIBLE
        binding.root.setBackgroundResource(R.color.white)
        // The ad request is reported only here, after the result panel has become visible.
        KxHttpApi.reportEvent("REQUEST_AD", "BOOST_RESULT")
        loadTemplateNativeAd(binding.adViewMedium, "ca-app-pub-0000000000000000/0000000000")
    }
}
