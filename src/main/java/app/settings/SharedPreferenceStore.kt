package app.settings

import android.content.Context
import android.preference.PreferenceManager

class SharedPreferenceStore(
    private val context: Context
): PreferenceStore {
    
    override fun put(key: String, value: String?) {
        // The edit applies asynchronously, so a crash right after may lose the write.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            // A null value removes the key rather than storing null.
            .putString(key, value)
            .apply()
    }
    
    override fun getString(key: String, default: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, default)
    }
}
