/*
 * Robolectric tests of the mine section that MainActivity hosts, and of FeedbackActivity. Each
 * test builds its own home activity; click taps a view in it and returns the next activity it
 * started, or null.
 */
package com.talmerix.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.SPUtils
import com.talmerix.home.model.DatabaseHelp
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun click(id: Int): Intent? {
        home.findViewById<View>(id).performClick()
        return shadowOf(home).nextStartedActivity
    }

    /**
     * Asserts that no toast has shown yet, then runs the main looper 500 ms ahead, so the toast
     * must come after a delay but within that time.
     */
    private fun toastAfterHalfASecond(): String? {
        assertNull(ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun switchIsSavedAndRestored() {
        // One tap must save false under rec_sw; the default of true shows that a value was
        // actually written.
        home.findViewById<SwitchCompat>(R.id.rec_sw).performClick()
        assertFalse(SPUtils.getInstance().getBoolean("rec_sw", true))
        // A fresh MineFragment must read the saved value back instead of showing the switch
        // checked.
        home.supportFragmentManager.beginTransaction().replace(R.id.mine_container, MineFragment()).commitNow()
        assertFalse(home.findViewById<SwitchCompat>(R.id.rec_sw).isChecked)
    }

    class Subscriber {
        var events = 0

        @Subscribe
        fun onRefresh(event: RefreshEvent) = events++
    }

    @Test
    fun cleanEmptiesTheCacheTableAndPostsRefresh() {
        val db = DatabaseHelp.getHelp(home).writableDatabase
        // Two inserts push the autoincrement counter in sqlite_sequence to 2.
        repeat(2) { db.execSQL("insert into cache_file_info (path) values (?)", arrayOf("/cache/$it")) }
        val subscriber = Subscriber()
        EventBus.getDefault().register(subscriber)
        click(R.id.item_clean)
        // Reads the row count and the table's sequence value in one row; both must be 0, so the
        // clean must keep the sequence row and reset it, not only delete rows.
        val sql = "select (select count(*) from cache_file_info), seq from sqlite_sequence where name = ?"
        db.rawQuery(sql, arrayOf("cache_file_info")).use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(0, 0), listOf(it.getInt(0), it.getInt(1)))
        }
        assertEquals("清理成功", toastAfterHalfASecond())
        // Exactly one event for each clean.
        assertEquals(1, subscriber.events)
    }

    @Test
    fun updateSaysItIsTheLatest() {
        click(R.id.item_update)
        assertEquals("当前为最新版本", toastAfterHalfASecond())
    }

    @Test
    fun rowsOpenShareChooserPrivacyAboutAndFeedback() {
        // The row starts a chooser, so the share text sits in the wrapped Intent under
        // EXTRA_INTENT.
        val shared = click(R.id.item_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("应用市场搜索《万能遥控器王》下载体验", shared.getStringExtra(Intent.EXTRA_TEXT))
        val privacy = click(R.id.item_privacy)!!
        assertEquals(WebPage::class.java.name, privacy.component!!.className)
        assertEquals("隐私与政策", privacy.getStringExtra(WebPage.TITLE))
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra(WebPage.LINK))
        val about = click(R.id.item_about)!!
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        // Starts the about screen from the exact intent the row produced; the expected text
        // assumes versionName 1.0.0.
        val version = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        assertEquals("万能遥控器王\n版本 1.0.0", version.findViewById<TextView>(R.id.about_text).text)
        assertEquals(FeedbackActivity::class.java.name, click(R.id.item_feedback)!!.component!!.className)
    }

    @Test
    fun feedbackSendsOnlyGivenText() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.submit).performClick()
        // Empty input must start nothing.
        assertNull(shadowOf(feedback).nextStartedActivity)
        feedback.findViewById<EditText>(R.id.feedback_text).setText("按键没反应")
        feedback.findViewById<View>(R.id.submit).performClick()
        // This is again a chooser, so the mail intent is unwrapped first.
        val mail = shadowOf(feedback).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("按键没反应", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(feedback.isFinishing)
    }
}
