/*
 * Robolectric tests of the news feed and the in-app browser. The first test runs SkillActivity
 * against NewsServer, which pages items from news.json through the JVM proxy properties it sets,
 * and collects any RxJava error that reaches RxJavaPlugins. The other tests drive WebPage, or a
 * subclass of it, built through page.
 */
package com.talmerix.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talmerix.home.ad.FeedAdWrap
import com.talmerix.home.model.NewsData
import com.talmerix.home.widget.CommonFeedAdapter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import newsapi.NewsServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val link = "https://example.com/1"

    /**
     * Idles the main looper up to 200 times, 25 ms apart, until done holds; requests run on io
     * threads, so their results appear only between polls.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun feed(activity: SkillActivity) =
        activity.findViewById<RecyclerView>(R.id.skill_list).adapter as CommonFeedAdapter?

    private fun titles(list: List<FeedAdWrap>) = list.map { (it.data as? NewsData.News)?.title ?: "ad" }

    private fun <T : WebPage> page(cls: Class<T>) =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra(WebPage.TITLE, "标题").putExtra(WebPage.LINK, link)).setup().get()

    @Test
    fun feedPagesWithAdsReloadsOpensArticlesAndOutlivesFailedOrLateRequests() {
        NewsServer.start()
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        val activity = Robolectric.buildActivity(SkillActivity::class.java).setup().get()
        waitUntil { feed(activity) != null }
        val first = feed(activity)!!
        val list = first.getList()
        // The list has 16 rows: ads at 1, 5, 9 and 13, with one news row before the first ad,
        // three between ads and two after the last.
        assertEquals(listOf(1, 5, 9, 13), list.indices.filter { list[it].type == 1 })
        val news = list.filter { it.type != 1 }
        assertEquals(12, news.size)
        // Counting among news rows only, type 3 sits at 4, 7 and 10.
        assertEquals(listOf(4, 7, 10), news.indices.filter { news[it].type == 3 })

        // Row 0 is a news row; tapping it must open WebPage titled like that row and loading link.
        activity.findViewById<RecyclerView>(R.id.skill_list).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val article = Robolectric.buildActivity(WebPage::class.java, intent).setup().get()
        assertEquals(titles(list)[0], article.findViewById<TextView>(R.id.page_title).text.toString())
        assertEquals(link, shadowOf(article.findViewById<WebView>(R.id.web)).lastLoadedUrl)

        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // list is the adapter's live backing list, so the next page shows up in it: one item and
        // no ad.
        refresh.autoLoadMore()
        waitUntil { list.size > 16 }
        assertEquals(listOf("年末消费升温"), titles(list).drop(16))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        refresh.autoRefresh()
        // A refresh installs a new adapter whose first page must equal the old first 16 rows, with
        // the ads in place.
        waitUntil { feed(activity) !== first }
        assertEquals(titles(list).take(16), titles(feed(activity)!!.getList()))

        // From here io work runs inline on the thread that subscribes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The server answers 503 for this activity's load, which must fail without crashing or
        // passing an error to RxJavaPlugins.
        NewsServer.up = false
        Robolectric.buildActivity(SkillActivity::class.java).setup()
        NewsServer.up = true
        // This activity is only created and started, then destroyed before the main looper runs;
        // the pending result must leave fragment.adapter unchanged.
        val left = Robolectric.buildActivity(SkillActivity::class.java).create().start()
        val fragment = left.get().supportFragmentManager.fragments.single() as SkillFragment
        val adapter = fragment.adapter
        left.stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(adapter, fragment.adapter)
        assertEquals(emptyList<Throwable>(), errors)
        RxJavaPlugins.reset()
    }

    @Test
    fun backWalksHistoryThenFinishesAndCloseFinishes() {
        val page = page(WebPage::class.java)
        val web = shadowOf(page.findViewById<WebView>(R.id.web))
        // With history, back must call goBack once and keep the page open; without history, it
        // must finish the page.
        web.setCanGoBack(true)
        page.findViewById<View>(R.id.back).performClick()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
        web.setCanGoBack(false)
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)
        val closed = page(WebPage::class.java)
        closed.findViewById<View>(R.id.close).performClick()
        assertTrue(closed.isFinishing)
    }

    @Test
    fun pageClientBlocksMarkedUrlsHandsOnOtherSchemesAndHidesLoading() {
        val page = page(WebPage::class.java)
        val web = page.findViewById<WebView>(R.id.web)
        val client = shadowOf(web).webViewClient
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        for (url in listOf("https://s.example.com/a?id=091601", "https://www.baidu.com/ad.js")) {
            // Each of these URLs must get a response with a null body, so nothing loads.
            assertNull(client.shouldInterceptRequest(web, request(url))!!.data)
        }
        // The https page stays in the WebView; the custom-scheme URL is overridden and started as
        // an activity with that URL as its data.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://news.example.com/2.html")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("evernote://note/1")))
        assertEquals("evernote://note/1", shadowOf(page).nextStartedActivity.dataString)

        client.onPageFinished(web, link)
        waitUntil { page.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        // From here, starting an activity that nothing resolves throws, so the download callback
        // must avoid that or handle the failure.
        shadowOf(app).checkActivities(true)
        shadowOf(web).downloadListener.onDownloadStart("https://example.com/a.apk", "", "", "", 0)
    }

    class ObservedWebPage : WebPage() {
        var ads: List<TTNativeExpressAd>? = null

        override fun onNativeExpressAdLoad(adList: List<TTNativeExpressAd>?) {
            ads = adList
            super.onNativeExpressAdLoad(adList)
        }
    }

    @Test
    fun webPageListensToItsOwnInterstitialAndShowsIt() {
        // TTAdNative here delivers its ads at once, so setup alone must set ads; single requires
        // exactly one.
        val ad = page(ObservedWebPage::class.java).ads!!.single()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The ad view must sit in the dialog's content frame, which shows that WebPage rendered
        // and displayed it.
        assertSame(dialog.findViewById<View>(android.R.id.content), ad.expressAdView.parent)
    }
}
