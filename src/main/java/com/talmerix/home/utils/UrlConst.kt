package com.talmerix.home.utils

object UrlConst {
    /** The privacy page that ships in the app's assets. */
    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}
