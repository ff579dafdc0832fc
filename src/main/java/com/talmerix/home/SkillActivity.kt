/*
 * Hosts a SkillFragment in its layout's container; with this host, the fragment shows a back
 * button that finishes the activity.
 */
package com.talmerix.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SkillActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_find)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, SkillFragment())
            .commit()
    }
}
