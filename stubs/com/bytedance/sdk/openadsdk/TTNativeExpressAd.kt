// Stand-in for the ad service's ad (not served): a view saying 广告, rendered at once; an
// interstitial shows it in a dialog.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

class TTNativeExpressAd(context: Context) {
    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int) {}

        fun onAdShow(view: View, type: Int) {}

        fun onAdDismiss() {}

        fun onRenderFail(view: View, msg: String, code: Int) {}

        fun onRenderSuccess(view: View, width: Float, height: Float)
    }

    val expressAdView: View = TextView(context).apply { text = "广告" }
    private var listener: AdInteractionListener? = null

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun render() {
        listener?.onRenderSuccess(expressAdView, 0f, 0f)
    }

    fun showInteractionExpressAd(activity: Activity) {
        Dialog(activity).apply { setContentView(expressAdView) }.show()
        listener?.onAdShow(expressAdView, 0)
    }
}
