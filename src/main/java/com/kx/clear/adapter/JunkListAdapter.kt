/*
 * Binds each CacheInfo to an item_junk row showing its name, formatted cache size, icon and a
 * checkbox. Checkbox changes are written back to the item's checked flag and passed to the
 * optional callback from setOnItemCheckedListener, along with the row position.
 */
package com.kx.clear.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kx.clear.R
import com.kx.clear.entity.CacheInfo
import com.kx.clear.tools.AppUtils

class JunkListAdapter() :
    BaseQuickAdapter<CacheInfo, BaseViewHolder>(R.layout.item_junk) {

    private var onItemChecked: ((Int, Boolean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CacheInfo) {
        helper.setText(R.id.tv_name, item.appName)
        helper.setText(R.id.tv_tips, AppUtils.sizeFormat(item.cacheSize))
        helper.setImageDrawable(R.id.iv_icon, item.appIcon)
        // Clears the listener before setting the recycled checkbox's state, so setChecked does not
        // fire the previous item's listener and overwrite that item's flag.
        helper.setOnCheckedChangeListener(R.id.checkbox, null)
        helper.setChecked(R.id.checkbox, item.checked)
        helper.setOnCheckedChangeListener(R.id.checkbox) { buttonView, isChecked ->
            item.checked = isChecked
            onItemChecked?.invoke(helper.adapterPosition, isChecked)
        }
    }

    fun setOnItemCheckedListener(onItemChecked: (Int, Boolean) -> Unit) {
        this.onItemChecked = onItemChecked
    }
}
