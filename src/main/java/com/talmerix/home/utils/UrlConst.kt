/*
 * Gives the privacy page as a file URL into the app's bundled assets.
 */
package com.talmerix.home.utils

object UrlConst {
    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}
