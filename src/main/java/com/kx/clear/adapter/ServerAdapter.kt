/*
 * Binds each VPN list item to an item_server row showing the IP, country name and speed text. A
 * country flag is loaded by Glide, which shows the default country icon while loading and if
 * loading fails. Every bound row also gets a fixed top margin.
 */
package com.kx.clear.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kx.clear.R
import com.kx.clear.network.VpnListResponse

class ServerAdapter : BaseQuickAdapter<VpnListResponse.Item, BaseViewHolder>(R.layout.item_server) {

    override fun convert(helper: BaseViewHolder, item: VpnListResponse.Item) {
        helper.setText(R.id.tv_host, item.info.ip)
        helper.setText(R.id.tv_area, item.info.countryName)
        helper.setText(R.id.tv_speed, item.speedToStr())
        val view: ImageView = helper.itemView.findViewById(R.id.iv_fast)!!
        Glide.with(mContext).load(item.info.countryIcon).placeholder(R.drawable.icon_country_default)
            .error(R.drawable.icon_country_default).into(view)

        // Only the top margin is set, and setMargins reads it as pixels; it is applied again on
        // every bind.
        val margin = 80
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.setMargins(0, margin, 0, 0)
        helper.itemView.layoutParams = layoutParams
    }
}
