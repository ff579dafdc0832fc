/*
 * Opens the page given by the LINK extra in a QMUIWebView, with the TITLE extra shown in a custom
 * top bar. onCreate reads both extras, then initTopBar wires the close and back icons. initView
 * configures the client, cookies, download handling and chrome client before it loads the link, so
 * they all apply from the first request. The client drops requests that contain fixed markers and
 * sends non-web links to other apps. After each page finishes, it injects a script that hides
 * parts of the page and removes the loading overlay. The class also listens for native express ads
 * and shows the first one that renders.
 */
package com.talmerix.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.talmerix.home.ad.AdSdk
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

open class WebPage: BaseActivity(), TTAdNative.NativeExpressAdListener {

    companion object {
        const val TITLE = "data:title"
        const val LINK = "data:link"
    }

    private var title: String? = null
    private var link: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_web)

        // This is a static switch, so it turns on debugging for every WebView in the process, not
        // only this one.
        WebView.setWebContentsDebuggingEnabled(true)

        // If either extra is absent, its field stays null.
        title = intent.getStringExtra(TITLE)
        link = intent.getStringExtra(LINK)

        initTopBar()
        initView()

        AdSdk.getInstance().showInterAd(this)
    }

    private fun initTopBar() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            this@WebPage.finish()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            // Back first walks the WebView's own history. It finishes the activity only when there
            // is no earlier page to return to.
            if (findViewById<QMUIWebView>(R.id.web).canGoBack()) {
                findViewById<QMUIWebView>(R.id.web).goBack()
            } else {
                this@WebPage.finish()
            }
        }
        findViewById<TextView>(R.id.page_title).let {
            it.text = title
        }
    }

    private fun initView() {
        findViewById<QMUIWebView>(R.id.web).let {
            it.settings.javaScriptEnabled = true
        }

        findViewById<QMUIWebView>(R.id.web).let {
            it.webViewClient = object : QMUIWebViewClient(true, true) {

                // Requests matching these markers get an empty response
                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {

                    // The match is a plain substring search over the whole URL, query included. A
                    // matching request is answered with a response whose MIME type, encoding and
                    // data are all null, so nothing is loaded for it. A null request becomes the
                    // string "null", which matches neither marker and falls through to the default
                    // handling.
                    if (request?.url.toString().indexOf("091601") > -1) {
                        Log.e("091601====>", request?.url.toString())
                        return WebResourceResponse(null, null, null)
                    }

                    if (request?.url.toString().indexOf("baidu") > -1) {
                        Log.e("adLOc====>", request?.url.toString())
                        return WebResourceResponse(null, null, null)
                    }

                    return super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning false for a null URL lets the WebView handle the navigation
                    // itself.
                    if (request?.url == null) {
                        return false
                    }
                    // http and https links go to QMUIWebViewClient's default handling. Any other
                    // scheme is sent out as a VIEW intent, and returning true keeps the WebView
                    // from loading it. If no activity can handle the intent, startActivity throws
                    // and a fixed toast is shown instead.
                    if (request.url.toString().startsWith("http://") || request.url.toString()
                            .startsWith("https://")
                    ) {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.s(this@WebPage, "手机没有安装印象笔记！")
                    }
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Hide buttons, header, footer and ad blocks of the loaded page
                    view?.loadUrl(
                        ("javascript:"
                                + "(function(){\nvar btns =document.getElementsByTagName('Button'); for(var i=0;i<btns.length;i++){btns[i].style.display='none'};\nvar as =document.getElementsByTagName('a'); for(var i=0;i<as.length;i++){ if(as[i].href=='https://www.yinxiang.com/download/') as[i].style.display='none'};\nvar mheader=document.getElementsByTagName('header')[0];if(mheader){mheader.style.display='none'}\nvar mfooter=document.getElementsByClassName('sc-jWBwVP eBgsec')[0];if(mfooter){mfooter.style.display='none'}\nvar adDiv=document.getElementById('news_check');if(adDiv){adDiv.style.display='none'}\nvar adBtn=document.getElementById('news-btns');if(adBtn){adBtn.style.display='none'}\nvar contentDiv=document.getElementById('content');if(contentDiv){contentDiv.style.height='auto'}\nvar foldBtn=document.getElementsByClassName('Unfolded-btn')[0];if(foldBtn){foldBtn.style.display='none'}\n})()")
                    )

                    // The overlay is hidden 600 ms after each page-finished event, on the main
                    // thread where views must be touched. If several pages finish, each one
                    // schedules its own timer, and setting GONE again changes nothing.
                    Observable.timer(600, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            findViewById<FrameLayout>(R.id.loading_layout).visibility = View.GONE
                        }
                }
            }
        }

        // Session and persistent cookies are both cleared, and then a single fixed cookie is set
        // for one host. flush writes the cookie store out. All of this runs before loadUrl, so the
        // first request carries only that cookie.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
        cookieManager.setCookie("mini.eastday.com", "detailopen=1")
        cookieManager.flush()

        // Downloads are handed to an external app as a browsable VIEW intent rather than fetched
        // here. If no app handles it, a toast is shown, as for other links.
        findViewById<QMUIWebView>(R.id.web).setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.s(this@WebPage, "手机没有安装印象笔记！")
            }
        }

        findViewById<QMUIWebView>(R.id.web).let {
            it.webChromeClient = WebChromeClient()
        }

        // The link is loaded last, after the client, cookies and download listener are in place.
        findViewById<QMUIWebView>(R.id.web).loadUrl(link)
    }

    /**
     * Ad load errors are ignored: no ad is shown and nothing is reported.
     */
    override fun onError(code: Int, message: String?) {
    }

    override fun onNativeExpressAdLoad(adList: List<TTNativeExpressAd>?) {
        // Only the first ad in the list is used, and a null or empty list does nothing.
        if (adList != null && adList.size > 0) {
            adList[0].apply {
                // Only onRenderSuccess has a body. It shows the ad as an interaction ad over this
                // activity, and clicks, dismissals and render failures are ignored.
                setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {}
                    override fun onAdShow(view: View, type: Int) {}
                    override fun onAdDismiss() {}
                    override fun onRenderFail(view: View, msg: String, code: Int) {}
                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        showInteractionExpressAd(this@WebPage)
                    }
                })
                // render is called after the listener is attached, so the listener is in place to
                // receive the render result.
                render()
            }
        }
    }
}
