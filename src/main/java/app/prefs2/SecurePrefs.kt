/*
 * Stores and reads strings in a private SharedPreferences file that is opened only on first
 * access, through the prefs getter.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity

class SecurePrefs(activity: AppCompatActivity) {
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        activity.getSharedPreferences(
            "secret_shared_prefs",
            Context.MODE_PRIVATE
        )
    }

    fun putString(key: String, value: String) {
        prefs.edit()?.putString(key, value)?.apply()
    }

    /**
     * A missing key returns an empty string rather than null.
     */
    fun getString(key: String): String? = prefs.getString(key, "")

    private val prefs: SharedPreferences
        get() = prefsLazy.value
}
