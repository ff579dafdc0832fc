/*
 * Process-wide singleton reached through getInstance; it starts interstitial loads on an activity
 * and hands each feed request to a new AdFeed.
 */
package com.talmerix.home.ad

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class AdSdk private constructor() {

    companion object {
        private val instance = AdSdk()

        fun getInstance() = instance
    }

    /** Loads one interstitial; a NativeExpressAdListener activity handles it itself. */
    fun showInterAd(activity: Activity) {
        val listener = activity as? TTAdNative.NativeExpressAdListener
            ?: object : TTAdNative.NativeExpressAdListener {
                // Load errors are dropped, so nothing is shown.
                override fun onError(code: Int, message: String?) {}

                override fun onNativeExpressAdLoad(adList: List<TTNativeExpressAd>?) {
                    // Only the first ad is used; a null or empty list shows nothing.
                    val ad = adList?.firstOrNull() ?: return
                    // Set before render, because render reports success to this listener and only
                    // that callback shows the ad.
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            ad.showInteractionExpressAd(activity)
                        }
                    })
                    ad.render()
                }
            }
        TTAdNative(activity).loadNativeExpressAd(1, listener)
    }

    fun loadFeed(activity: Activity?, count: Int, listener: AdFeed.OnAdListInterface) {
        // A null activity throws NullPointerException here.
        AdFeed(activity!!).load(count, listener)
    }
}
