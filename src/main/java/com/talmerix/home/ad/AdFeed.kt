package com.talmerix.home.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** Loads feed (express) ads and hands them on; null when the ad service reports an error. */
class AdFeed(private val activity: Activity) {
    interface OnAdListInterface {
        fun onTTAd(ads: List<TTNativeExpressAd>?)
    }

    fun load(count: Int, listener: OnAdListInterface) {
        TTAdNative(activity).loadNativeExpressAd(count, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = listener.onTTAd(null)

            override fun onNativeExpressAdLoad(adList: List<TTNativeExpressAd>?) = listener.onTTAd(adList)
        })
    }
}
