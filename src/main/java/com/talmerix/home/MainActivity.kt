/*
 * Builds the home grid in code: six appliance buttons that open SelectBrandActivity, then 使用说明 and
 * 资讯, with MineFragment hosted in mine_container.
 */
package com.talmerix.home

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.GridLayout
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        val entries = findViewById<GridLayout>(R.id.entries)
        // BRAND_TYPE is the index plus one, so 空调 is 1 and 空气净化器 is 6; reordering this list
        // changes those codes.
        listOf("空调", "风扇", "电视", "机顶盒", "灯", "空气净化器").forEachIndexed { index, name ->
            entries.addView(entry(name, Intent(this, SelectBrandActivity::class.java)
                .putExtra(SelectBrandActivity.BRAND_TYPE, index + 1)))
        }
        entries.addView(entry("使用说明", Intent(this, TipActivity::class.java)))
        entries.addView(entry("资讯", Intent(this, SkillActivity::class.java)))
        // After recreation the fragment manager restores MineFragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mine_container, MineFragment()).commit()
        }
    }

    private fun entry(name: String, intent: Intent) = Button(this).apply {
        text = name
        setOnClickListener { startActivity(intent) }
    }
}
