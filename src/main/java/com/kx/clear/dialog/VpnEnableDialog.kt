/*
 * Confirmation dialog at 80% of screen width: No only dismisses, while Yes dismisses and then runs
 * the callback set with setOnOkListener, if one is set.
 */
package com.kx.clear.dialog

import android.content.Context
import android.view.View
import com.flyco.dialog.widget.base.BaseDialog
import com.kx.clear.databinding.DialogVpnBinding

class VpnEnableDialog(context: Context) : BaseDialog<VpnEnableDialog>(context) {

    val binding by lazy { DialogVpnBinding.inflate(layoutInflater) }

    private var onOkListener: (() -> Unit)? = null

    override fun onCreateView(): View {
        return binding.root
    }

    override fun setUiBeforShow() {
        widthScale(0.8f)

        binding.btnNo.setOnClickListener {
            dismiss()
        }
        binding.btnYes.setOnClickListener {
            dismiss()
            // Safe call, so Yes still just dismisses when no listener was set.
            onOkListener?.invoke()
        }
    }

    fun setOnOkListener(listener: () -> Unit) {
        onOkListener = listener
    }
}
