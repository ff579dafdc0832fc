/*
 * Shows a settings screen: a switch whose state persists under the "rec_sw" key, and rows that
 * open the about, privacy and feedback screens, clear a cache table, show a version message or
 * share the app as text. initView runs from onViewCreated because every lookup goes through
 * requireView(). The clean row runs SQL on the local database, then after 500 ms hides its loading
 * tip, shows a toast and posts a RefreshEvent on the default EventBus.
 */
package com.talmerix.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.talmerix.home.model.Brand
import com.talmerix.home.model.DatabaseHelp
import com.talmerix.home.utils.UrlConst
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The stored value, true when none is saved, is applied before the listener is attached,
        // so loading it does not write it back; each later toggle saves the new state.
        requireView().findViewById<SwitchCompat>(R.id.rec_sw).isChecked =
            SPUtils.getInstance().getBoolean("rec_sw", true)
        requireView().findViewById<SwitchCompat>(R.id.rec_sw)
            .setOnCheckedChangeListener { _, isChecked ->
                SPUtils.getInstance().put("rec_sw", isChecked)
            }
        requireView().findViewById<TextView>(R.id.tv_app_name).setText("万能遥控器王")

        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener {
            // The web page screen takes its title and the URL to load as extras under the keys
            // WebPage defines.
            val intent = Intent(activity, WebPage::class.java)
            intent.putExtra(WebPage.TITLE, "隐私与政策")
            intent.putExtra(WebPage.LINK, UrlConst.getAppPrivacy())
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener {
            val tipDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("清理中...")
                .create()
            tipDialog.show()
            // The Brand DAO only serves as a channel for raw SQL here; both statements act on
            // cache_file_info, not on the Brand table.
            val dao = DatabaseHelp.getHelp(context).getDao(Brand::class.java)
            dao.executeRaw("delete from cache_file_info")
            // Resetting the sqlite_sequence row makes AUTOINCREMENT ids in cache_file_info start
            // again from 1 after the delete.
            dao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")
            // Both statements run synchronously before this line, so the tip stays up 500 ms after
            // the work ends; the event then reaches any subscriber registered on the default bus.
            Handler().postDelayed({
                tipDialog.dismiss()
                Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()
                EventBus.getDefault().post(RefreshEvent())
            }, 500)
        }
        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener {
            val tipDialog = QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("检查中...")
                .create()
            tipDialog.show()
            Handler().postDelayed({
                tipDialog.dismiss()
                Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
            }, 500)
        }

        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "应用市场搜索《万能遥控器王》下载体验"
            )
            // The chooser lets the user pick the target app on each share instead of a saved
            // default.
            val chooseIntent = Intent.createChooser(shareIntent, "应用分享")
            startActivity(chooseIntent)
        }

    }
}
