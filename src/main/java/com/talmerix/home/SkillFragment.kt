/*
 * Shows a paged news feed from an HTTP endpoint with native express ads mixed in. loadData resets
 * the page and replaces the adapter, while loadMore fetches the next page and appends to it;
 * pull-to-refresh and load-more call them, and each success calls loadListAd, which inserts ads
 * into the same adapter list and asks for more while they still fit. News rows are FeedAdWrap
 * items of type 2 or 3, ads are type 1. All subscriptions live in one CompositeDisposable that
 * onDestroyView clears.
 */
package com.talmerix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.talmerix.home.ad.AdFeed
import com.talmerix.home.ad.AdSdk
import com.talmerix.home.ad.FeedAdWrap
import com.talmerix.home.model.NewsData
import com.talmerix.home.widget.CommonFeedAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import rxhttp.wrapper.param.RxHttp

class SkillFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_skill, container, false)
    }

    /**
     * Replaced by each loadData response; loadMore and loadListAd change the current one in place.
     */
    var adapter: CommonFeedAdapter? = null
    /**
     * Page number sent in the query; loadData sets it to 0 and loadMore increments it before each
     * request.
     */
    var page = 1
    private val requests = CompositeDisposable()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("资讯")
        if (activity is SkillActivity) {
            requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
                .apply {
                    setImageResource(R.drawable.back)
                    setOnClickListener {
                        requireActivity().finish()
                    }
                }
        }

        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = adapter

        // Not attached to the list, but loadMore appends to it if it runs before loadData's first
        // response replaces it.
        adapter = CommonFeedAdapter(mutableListOf<FeedAdWrap>())

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener { refreshlayout ->
                loadData()
                // The header closes after 2000 ms whether or not the request has finished.
                refreshlayout.finishRefresh(2000)
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener { refreshlayout ->
                loadMore()
                refreshlayout.finishLoadMore(2000)
            }

        loadData()
    }

    override fun onDestroyView() {
        // Drops requests still running; onViewCreated loads again.
        requests.clear()
        super.onDestroyView()
    }

    private fun loadData() {
        page = 0
        val urlToGet =
            "http://v.juhe.cn/toutiao/index?type=&page=${page}&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY"
        requests.add(RxHttp.get(urlToGet).asClass(NewsData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                var dataList =
                    list.result.data.mapIndexed { index, news ->
                        var type: Int = 2
                        // With 12 items, indices 4, 7 and 10 get type 3; indices 0 to 3 always
                        // stay type 2.
                        if (index > 3 && index % 3 == 1) {
                            type = 3
                        }
                        FeedAdWrap(type, news)
                    }
                adapter = CommonFeedAdapter(dataList.toMutableList())
                requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = adapter
                loadListAd()
            }, { /* a failed request leaves the feed as it is */ }))
    }


    private fun loadMore() {
        page++
        val urlToGet =
            "http://v.juhe.cn/toutiao/index?type=&page=${page}&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY"

        requests.add(RxHttp.get(urlToGet).asClass(NewsData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                var dataList = list.result.data.mapIndexed { index, news ->
                    var type: Int = 2
                    if (index > 3 && index % 3 == 1) {
                        type = 3
                    }
                    FeedAdWrap(type, news)
                }
                // Appended after the existing rows and ads, so ad placement continues from the
                // last ad already in the list.
                adapter?.addData(dataList.toMutableList())
                loadListAd()
            }, {}))
    }



    private fun loadListAd() {
        // Runs after each feed load and again from its own callback; every call only adds ads to
        // the current adapter.
        AdSdk.getInstance().loadFeed(activity,
            3,
            object : AdFeed.OnAdListInterface {
                override fun onTTAd(ads: List<TTNativeExpressAd>?) {

                    if (ads != null) {
                        for (ad in ads) {

                            // Ends as the position of the last type 1 row, or 0 when there is
                            // none; it is recomputed for each ad because each insert shifts the
                            // list.
                            var feedAdIndex = 0
                            for ((index, item) in adapter!!.getList().withIndex()) { // the index is 0-based
                                if (item.type == 1) {
                                    feedAdIndex = index
                                }
                            }

                            // no ad yet: insert after the first item
                            if (feedAdIndex == 0) {
                                // Both branches insert only strictly inside the list, never at its
                                // end, and an ad with no valid slot is dropped. With 12 news rows,
                                // ads go to 1, 5 and 9, since 1 + 4 = 5 and 5 + 4 = 9.
                                if (feedAdIndex + 1 < adapter!!.getList().size)
                                    adapter?.addData(feedAdIndex + 1, FeedAdWrap(1, ad))
                            } // insert adOffset items after the last ad
                            else {
                                if (feedAdIndex + adOffset < adapter!!.getList().size)
                                    adapter?.addData(feedAdIndex + adOffset, FeedAdWrap(1, ad))
                            }
                        }
                    }
                    var curFeedAdIndex = 0
                    for ((index, item) in adapter!!.getList().withIndex()) {
                        // the index is 0-based
                        if (item.type == 1) {
                            curFeedAdIndex = index
                        }
                    }
                    // Another batch is requested while ads arrive and more than 3 items follow the
                    // last ad, so the next ad still fits. For example, 12 items with ads at 1, 5, 9
                    // and 13 make 16 rows, 16 - 13 = 3 and requests stop.
                    if (!ads.isNullOrEmpty() && adapter!!.getList().size - curFeedAdIndex > adOffset)
                        loadListAd()
                }
            })
    }

    /**
     * Distance from one ad to the next, leaving three news rows between ads; it is also the tail
     * length at which loadListAd stops asking for more.
     */
    var adOffset = 4
}
