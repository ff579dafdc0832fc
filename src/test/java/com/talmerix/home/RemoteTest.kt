/*
 * Robolectric tests of the brand list and the TV remote, of the list opened without a type, and of
 * the top bar in TipActivity. brands starts SelectBrandActivity with BRAND_TYPE, or with no extra
 * when type is null.
 */
package com.talmerix.home

import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.talmerix.home.model.getTV
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun brands(type: Int?): SelectBrandActivity {
        val intent = Intent(app, SelectBrandActivity::class.java)
        if (type != null) intent.putExtra(SelectBrandActivity.BRAND_TYPE, type)
        return Robolectric.buildActivity(SelectBrandActivity::class.java, intent).setup().get()
    }

    @Test
    fun tvBrandOpensItsRemoteWhoseButtonsVibrate() {
        // Type 3 is 电视, so the list must show the brands from getTV in order.
        val list = brands(3)
        val rows = list.findViewById<RecyclerView>(R.id.brand_list)
        assertEquals(getTV().size, rows.adapter!!.itemCount)
        // Row 1 holds the second brand from getTV, and the row's view is the TextView itself.
        assertEquals(getTV()[1].name, (rows.getChildAt(1) as TextView).text.toString())

        rows.getChildAt(1).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(TVActivity::class.java.name, intent.component!!.className)
        // Started from the row's intent, the remote must show the same brand name in dev_name.
        val remote = Robolectric.buildActivity(TVActivity::class.java, intent).setup().get()
        assertEquals(getTV()[1].name, remote.findViewById<TextView>(R.id.dev_name).text.toString())
        val buttons = ArrayList<View>()
        // The 音量+ button is found by its label across the whole window; it must be the only match,
        // and tapping it must start the vibrator.
        remote.window.decorView.findViewsWithText(buttons, "音量+", View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        remote.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(remote.isFinishing)
    }

    @Test
    fun brandListWithoutTypeFinishes() {
        // Without BRAND_TYPE the list finishes during setup.
        assertTrue(brands(null).isFinishing)
    }

    @Test
    fun tipShowsItsTitleAndBackCloses() {
        val tip = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        assertEquals("使用说明", tip.findViewById<QMUITopBar>(R.id.top_bar).title.toString())
        // The back button is the left item that QMUI's top bar adds, found by QMUI's own id.
        tip.findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(tip.isFinishing)
    }
}
