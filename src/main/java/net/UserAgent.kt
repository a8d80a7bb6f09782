/*
 * Returns a User-Agent string embedding the device's Android release version.
 */
package net

import android.os.Build

class UserAgent {
    companion object {
        fun userAgent(): String {
            return "io.voxsample.player/(Linux;Android ${Build.VERSION.RELEASE})"
        }
    }
}
