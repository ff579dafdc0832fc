/*
 * Shows a fixed instructions screen under a QMUITopBar. The back image button finishes the
 * activity, the title is a fixed string, and an interstitial ad is requested once the view is set
 * up.
 */
package com.talmerix.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talmerix.home.ad.AdSdk
import com.qmuiteam.qmui.widget.QMUITopBar

class TipActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_tip)

        val backButton = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backButton.setImageResource(R.drawable.back)
        backButton.setOnClickListener {
            this@TipActivity.finish()
        }
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("使用说明")

        AdSdk.getInstance().showInterAd(this)
    }

}
