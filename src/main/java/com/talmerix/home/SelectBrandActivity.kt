/*
 * Lists the brands of one device type, read from the BRAND_TYPE extra, in a RecyclerView, and
 * shows an interstitial ad on open. Values 1 to 6 pick the list from getAirCon, getFan, getTV,
 * getBox, getLight or getAirFilter in that order.
 */
package com.talmerix.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talmerix.home.ad.AdSdk
import com.talmerix.home.model.getAirCon
import com.talmerix.home.model.getAirFilter
import com.talmerix.home.model.getBox
import com.talmerix.home.model.getFan
import com.talmerix.home.model.getLight
import com.talmerix.home.model.getTV
import com.qmuiteam.qmui.widget.QMUITopBar

class SelectBrandActivity : AppCompatActivity() {
    /**
     * Stays -1 when the extra is missing, a value no list matches.
     */
    var type: Int = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_brand)
        type = intent.getIntExtra(BRAND_TYPE, -1)

        findViewById<QMUITopBar>(R.id.top_bar).setTitle("选择品牌")

        if (type == -1) {
            // finish() only schedules closing, so onCreate goes on; with -1 no adapter is set and
            // the ad call still runs.
            finish()
        }

        findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }


        findViewById<RecyclerView>(R.id.brand_list).layoutManager = LinearLayoutManager(this)
        if (type == 1) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getAirCon())
        }
        if (type == 2) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getFan())
        }
        if (type == 3) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getTV())
        }
        if (type == 4) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getBox())
        }
        if (type == 5) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getLight())
        }
        if (type == 6) {
            findViewById<RecyclerView>(R.id.brand_list).adapter = BrandAdapter(getAirFilter())
        }

        // Runs on every onCreate, after the list has been set up.
        AdSdk.getInstance().showInterAd(this)

    }

    companion object {
        /**
         * Intent extra key for the device type number this screen reads.
         */
        const val BRAND_TYPE = "brand_type"
    }
}
