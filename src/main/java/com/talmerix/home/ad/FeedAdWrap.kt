package com.talmerix.home.ad

/** One row of the news feed: type 1 wraps an ad (TTNativeExpressAd), types 2 and 3 a news item. */
class FeedAdWrap(val type: Int, val data: Any)
