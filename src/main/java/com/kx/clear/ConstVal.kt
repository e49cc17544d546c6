/*
 * Holds ad unit IDs for app-open, interstitial and native ads, split by screen: junk, boost, cool,
 * optimization and VPN.
 */
package com.kx.clear

object ConstVal {
    /**
     * This is a plain val, not const val, so callers read it through a getter at runtime.
     */
    val appOpenAdId = "YOUR_APP_OPEN_AD_UNIT_ID"

    val vpnInsertAdId = "YOUR_VPN_INTERSTITIAL_AD_UNIT_ID"

    /**
     * Const vals are compile-time constants, so their text is inlined at every place that uses
     * them.
     */
    const val junkResultNativeAdId = "YOUR_JUNK_RESULT_NATIVE_AD_UNIT_ID"
    const val boostResultNativeAdId = "YOUR_BOOST_RESULT_NATIVE_AD_UNIT_ID"
    const val coolResultNativeAdId = "YOUR_COOL_RESULT_NATIVE_AD_UNIT_ID"
    const val optimizationResultNativeAdId = "YOUR_OPTIMIZATION_RESULT_NATIVE_AD_UNIT_ID"
    const val vpnNativeAdId = "YOUR_VPN_NATIVE_AD_UNIT_ID"

    const val junkInsertAdId = "YOUR_JUNK_INTERSTITIAL_AD_UNIT_ID"
    const val boostInsertAdId = "YOUR_BOOST_INTERSTITIAL_AD_UNIT_ID"
    const val coolInsertAdId = "YOUR_COOL_INTERSTITIAL_AD_UNIT_ID"
    const val optimizationInsertAdId = "YOUR_OPTIMIZATION_INTERSTITIAL_AD_UNIT_ID"

}
