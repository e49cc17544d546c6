/*
 * Holds a configuration response: a code and a message around a result that carries optional
 * app-update settings and advert settings.
 */
package com.kx.clear.entity

data class ClearAppConfig(val code: String, val result: Result, val msg: String) {

    data class Result(
        val app: AppUpdate? = null,
        val advert: AdvertConfig? = null
    ) {
        data class AppUpdate(val versionCode: Int? = 0, val url: String? = "", val forceUpdate: Int? = 0)

        /**
         * Each default applies only when its argument is omitted, and an explicit null stays null,
         * so callers must still handle null; maxAdShowCountExpire defaults to 3*60*60, which is
         * 10800.
         */
        data class AdvertConfig(
            val enable: Int? = 1,
            val loadTimeout: Int? = 3500,
            val allowShowAppOpenAd: Int? = 1,
            val showAppOpenInterval: Int? = 3600,
            val showAppOpenAdFirstInstall: Int? = 1,
            val allowShowNativeAd: Int? = 1,
            val allowShowInterstitialAd: Int? = 1,
            val allowShowBannerAd: Int? = 1,
            val refreshInterstitialAdInterval: Int? = 45,
            val maxAdShowCount: Int? = 15,
            val maxAdShowCountExpire: Int? = 3*60*60
        )
    }
}
