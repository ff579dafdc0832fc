/*
 * Vibrates once for 50 milliseconds through the system vibrator service.
 */
package com.talmerix.home.utils

import android.content.Context
import android.os.Vibrator

object VbUtils {
    fun vib(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
    }
}
