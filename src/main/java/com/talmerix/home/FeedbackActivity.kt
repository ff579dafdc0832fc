/*
 * Takes typed feedback, offers it to mail apps through a chooser, then closes the screen.
 */
package com.talmerix.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feedback)
        setTopBar("意见反馈")
        findViewById<Button>(R.id.submit).setOnClickListener {
            // Trimmed, so whitespace-only input counts as empty: it only shows a toast and starts
            // nothing.
            val text = findViewById<EditText>(R.id.feedback_text).text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A bare mailto: URI limits the chooser to apps that handle mailto and sets no
            // recipient.
            val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(mail, "发送反馈"))
            finish()
        }
    }
}
