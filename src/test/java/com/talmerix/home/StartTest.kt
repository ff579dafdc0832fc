/*
 * Starts whatever activity the launch intent names, on a 360x640 dp xhdpi screen with native
 * graphics. It saves a PNG of that screen to target/start.png, prints its visible texts, then
 * checks the home entries and what each one starts. texts walks a view tree depth-first and
 * collects the text of each TextView, buttons included.
 */
package com.talmerix.home

import android.app.Activity
import android.graphics.*
import android.view.*
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherOpensHomeAndItsEntriesStartTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        val root = activity.window.decorView
        // createBitmap throws on a width or height of 0, so setup must already have laid out the
        // decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        texts(root).filter { it.isNotBlank() }.forEach(::println)

        val entries = activity.findViewById<GridLayout>(R.id.entries)
        assertEquals(listOf("空调", "风扇", "电视", "机顶盒", "灯", "空气净化器", "使用说明", "资讯"), texts(entries))
        // Taps every entry in order and keeps what each one started, so started[i] belongs to
        // button i.
        val started = (0 until entries.childCount).map {
            entries.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity
        }
        // Buttons 0 to 5 must carry BRAND_TYPE 1 to 6, which is MainActivity's index plus one.
        for (type in 1..6) {
            assertEquals(SelectBrandActivity::class.java.name, started[type - 1].component!!.className)
            assertEquals(type, started[type - 1].getIntExtra(SelectBrandActivity.BRAND_TYPE, -1))
        }
        assertEquals(TipActivity::class.java.name, started[6].component!!.className)
        assertEquals(SkillActivity::class.java.name, started[7].component!!.className)
    }
}
