/*
 * Base for screens whose layout holds a QMUITopBar with id top_bar; setTopBar, called after
 * setContentView, sets its title and adds a back button that finishes the activity.
 */
package com.talmerix.home

import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBar

open class BaseActivity : AppCompatActivity() {

    protected fun setTopBar(title: String) {
        findViewById<QMUITopBar>(R.id.top_bar).apply {
            addLeftBackImageButton().apply {
                setImageResource(R.drawable.back)
                setOnClickListener { finish() }
            }
            setTitle(title)
        }
    }
}
