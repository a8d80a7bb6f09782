/*
 * Lazily created singleton that reports a fixed library name, id and version, with isEnabled fixed
 * to false.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LibraryInfo {

    @Nullable
    private static LibraryInfo instance;

    @NonNull
    public synchronized static LibraryInfo getInstance() {
        if (instance == null) {
            instance = new LibraryInfo();
        }
        return instance;
    }

    @NonNull
    public String getName() {
        return "SCSLibrary";
    }

    @NonNull
    public String getId() {
        return "892030aa";
    }

    @NonNull
    public String getVersion() {
        return "7.20.0";
    }

    public boolean isEnabled() {
        return false;
    }

}
