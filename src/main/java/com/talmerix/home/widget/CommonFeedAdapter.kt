/*
 * Adapter for the mixed news feed, backed by a mutable list of FeedAdWrap rows whose type also
 * serves as the view type. Type 1 rows get an empty FrameLayout that takes the ad's express view
 * on bind; other types inflate item_news, show the title, author and date, and open WebPage on
 * tap.
 */
package com.talmerix.home.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.talmerix.home.R
import com.talmerix.home.WebPage
import com.talmerix.home.ad.FeedAdWrap
import com.talmerix.home.model.NewsData

class CommonFeedAdapter(private val list: MutableList<FeedAdWrap>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the backing list itself, so a caller holding it sees later additions.
     */
    fun getList(): List<FeedAdWrap> = list

    fun addData(data: List<FeedAdWrap>) {
        list.addAll(data)
        // The start is computed after addAll: with 10 rows and 4 added, size is 14 and the range
        // covers 10 to 13.
        notifyItemRangeInserted(list.size - data.size, data.size)
    }

    fun addData(index: Int, item: FeedAdWrap) {
        list.add(index, item)
        notifyItemInserted(index)
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int) = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) FrameLayout(parent.context)
        else LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val data = list[position].data) {
            is TTNativeExpressAd -> (view as FrameLayout).run {
                removeAllViews()
                (data.expressAdView.parent as? ViewGroup)?.removeView(data.expressAdView)
                addView(data.expressAdView)
            }
            is NewsData.News -> {
                view.findViewById<TextView>(R.id.news_title).text = data.title
                view.findViewById<TextView>(R.id.news_info).text = "${data.author_name}  ${data.date}"
                view.setOnClickListener {
                    it.context.startActivity(Intent(it.context, WebPage::class.java)
                        .putExtra(WebPage.TITLE, data.title).putExtra(WebPage.LINK, data.url))
                }
            }
        }
    }
}
