package app.settings

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class SharedPreferenceStore(
    private val context: Context
): PreferenceStore {
    
    override fun putString(key: String, value: String?) {
        // The edit block applies asynchronously, so a crash right after may lose the write.
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            // A null value removes the key rather than storing null.
            putString(key, value)
        }
    }
    
    override fun getString(key: String, default: String?): String? {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(key, default)
    }
}
