/*
 * Gson shape of the news response, with the list of News items under result.data.
 */
package com.talmerix.home.model

class NewsData(val result: Result) {
    class Result(val data: List<News>)

    class News(val title: String, val author_name: String, val date: String, val url: String)
}
