// Replacement for RxHttp (not served): get(url).asClass(cls) makes one OkHttp GET on the io
// scheduler and parses the body with Gson; failures go to onError.
package rxhttp.wrapper.param

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class RxHttp private constructor(private val url: String) {

    fun <T : Any> asClass(cls: Class<T>): Observable<T> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $url")
            Gson().fromJson(it.body!!.string(), cls)
        }
    }.subscribeOn(Schedulers.io())

    companion object {
        private val client = OkHttpClient()

        fun get(url: String) = RxHttp(url)
    }
}
