// Stand-in for the ad service (not served): each request gets at once as many ads as it asks for.
package com.bytedance.sdk.openadsdk

import android.content.Context

class TTAdNative(private val context: Context) {
    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)

        fun onNativeExpressAdLoad(adList: List<TTNativeExpressAd>?)
    }

    fun loadNativeExpressAd(adCount: Int, listener: NativeExpressAdListener) {
        listener.onNativeExpressAdLoad(List(adCount) { TTNativeExpressAd(context) })
    }
}
