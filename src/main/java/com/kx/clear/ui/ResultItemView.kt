/*
 * Builds a reusable result row by inflating the item_clear_result layout into this LinearLayout.
 * The icon, two titles and button label come from optional XML attributes. A host sets one
 * callback, which runs when the view is clicked.
 */
package com.kx.clear.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kx.clear.R
import com.kx.clear.databinding.ItemClearResultBinding

class ResultItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mIvIcon: ImageView
    private val mTvTitle1: TextView
    private val mTvTitle2: TextView
    private val mBtnAction: Button

    // 添加回调接口
    private var onActionButtonListener: (() -> Unit)? = null

    init {
        // Passing true adds the inflated views as children of this layout.
        val binding = ItemClearResultBinding.inflate(LayoutInflater.from(context), this, true)

        mIvIcon = binding.ivIcon
        mTvTitle1 = binding.tvTitle1
        mTvTitle2 = binding.tvTitle2
        mBtnAction = binding.btnAction

        // 读取自定义属性
        if (attrs != null) {
            // Views built in code have no attrs. They keep the layout defaults, and the button
            // stays visible.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ResultItemView)

            // A value of 0 means no icon attribute was given, so the layout's own image is kept.
            val iconRes = typedArray.getResourceId(R.styleable.ResultItemView_iconRes, 0)
            val title1 = typedArray.getString(R.styleable.ResultItemView_title1) ?: ""
            val title2 = typedArray.getString(R.styleable.ResultItemView_title2) ?: ""
            val actionText = typedArray.getString(R.styleable.ResultItemView_actionText) ?: ""

            // All values are read before recycle, because the TypedArray must not be used after it
            // is recycled.
            typedArray.recycle()
            // 图标设置
            if (iconRes != 0) {
                mIvIcon.setImageResource(iconRes)
                mIvIcon.scaleType = ImageView.ScaleType.CENTER
            }

            if (title1.isNotEmpty()) {
                mTvTitle1.text = title1
            }

            if (title2.isNotEmpty()) {
                mTvTitle2.text = title2
            } else {
                // A missing title2 hides the button even when actionText is set; the label is
                // still applied but never shown.
                binding.btnAction.visibility = View.GONE
            }

            if (actionText.isNotEmpty()) {
                mBtnAction.text = actionText
            }
        }
        // The click goes on the whole view, not mBtnAction, whose taps reach this view, with or
        // without XML attributes.
        this.setOnClickListener {
            // 调用 onActionButtonListener 回调
            onActionButtonListener?.invoke()
        }
    }

    /**
     * Only one listener is held, and each call replaces the one before.
     */
    fun setOnActionButtonListener(listener: () -> Unit) {
        this.onActionButtonListener = listener
    }
}
