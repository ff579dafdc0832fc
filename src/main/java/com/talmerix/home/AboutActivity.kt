/*
 * Shows the about screen under a top bar with a back button: the app name on one line, then 版本
 * plus the installed versionName on the next.
 */
package com.talmerix.home

import android.os.Bundle
import android.widget.TextView

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)
        setTopBar("关于我们")
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.about_text).text = "${getString(R.string.app_name)}\n版本 $version"
    }
}
