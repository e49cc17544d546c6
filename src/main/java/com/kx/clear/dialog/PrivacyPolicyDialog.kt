/*
 * Shows the agree-privacy layout at 95% of screen width. The No button only dismisses, while Yes
 * dismisses and then runs the OK callback. A fixed range of the content text becomes a blue,
 * non-underlined clickable link that runs the link callback, and LinkMovementMethod routes taps to
 * it.
 */
package com.kx.clear.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.flyco.dialog.widget.base.BaseDialog
import com.kx.clear.databinding.DialogAgreePrivacyBinding

@SuppressLint("CheckResult")
class PrivacyPolicyDialog(context: Context) : BaseDialog<PrivacyPolicyDialog>(context) {

    val binding by lazy { DialogAgreePrivacyBinding.inflate(layoutInflater) }

    private var onOkListener: (() -> Unit)? = null
    private var onLinkListener: (() -> Unit)? = null

    override fun onCreateView(): View {
        return binding.root
    }

    override fun setUiBeforShow() {
        widthScale(0.95f)

        binding.btnNo.setOnClickListener {
            dismiss()
        }
        binding.btnYes.setOnClickListener {
            dismiss()
            // The callback field is read at click time, so it can be set any time before the user
            // taps Yes.
            onOkListener?.invoke()
        }

        val textSpan = SpannableString(binding.tvContent.text)
        val linkSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onLinkListener?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLUE
                ds.isUnderlineText = false
            }
        }
        // Both offsets must lie within the content text's length, or setSpan throws. Because the
        // range is fixed, editing the string resource can move the link or break it.
        textSpan.setSpan(linkSpan, 485, 499, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvContent.highlightColor = context.resources.getColor(android.R.color.transparent)
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvContent.text = textSpan
    }

    fun setOnOkListener(listener: () -> Unit) {
        onOkListener = listener
    }

    fun setOnLinkListener(listener: () -> Unit) {
        onLinkListener = listener
    }
}
