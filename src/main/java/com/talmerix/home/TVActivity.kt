/*
 * Shows a remote-control screen for one Brand taken from the launching Intent. onCreate makes the
 * status bar translucent, inflates the layout, wires the back icon to finish the activity, shows
 * the brand's name and then asks AdSdk for an interstitial ad. Each button handler takes a View,
 * the signature a layout onClick attribute needs, and each one only triggers VbUtils.vib.
 */
package com.talmerix.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.talmerix.home.ad.AdSdk
import com.talmerix.home.model.Brand
import com.talmerix.home.utils.VbUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class TVActivity: AppCompatActivity() {

    companion object {
        const val BRAND_DATA = "brand_data"
    }

    lateinit var brandData: Brand

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.translucent(this)

        setContentView(R.layout.act_tv)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this@TVActivity.finish()
        }

        // The extra must be present and must be a Brand. If it is missing, the cast to the
        // non-null type throws and onCreate stops before the name is shown. brandData is lateinit,
        // so reading it before this line also throws.
        brandData = intent.getSerializableExtra(BRAND_DATA) as Brand

        findViewById<TextView>(R.id.dev_name).apply {
            text = brandData.name
        }
        AdSdk.getInstance().showInterAd(this)
    }

    fun onChPlus(view: View) {
        VbUtils.vib(this)
    }

    fun onVolPlus(view: View) {
        VbUtils.vib(this)
    }

    fun onChMinus(view: View) {
        VbUtils.vib(this)
    }

    fun onVolMinus(view: View) {
        VbUtils.vib(this)
    }

    fun onClose(view: View) {
        VbUtils.vib(this)
    }

    fun onMute(view: View) {
        VbUtils.vib(this)
    }

    fun onUnMute(view: View) {
        VbUtils.vib(this)
    }

    fun onOpen(view: View) {
        VbUtils.vib(this)
    }

}
