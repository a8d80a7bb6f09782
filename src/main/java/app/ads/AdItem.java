/*
 * Adds an AdSettings value to the shared ad config base, which concrete ad types inherit through
 * their own builders.
 */
package app.ads;

import androidx.annotation.NonNull;

import adbase.AdConfigBase;
import adtypes.AdClientType;

public abstract class AdItem extends AdConfigBase {

    public final AdSettings settings;

    AdItem(AdItemBuilder builder) {
        super(builder);
        this.settings = builder.settings;
    }

    public abstract static class AdItemBuilder extends AdConfigBaseBuilder {

        private AdSettings settings;

        /**
         * Defaults the inherited client type to IMA; settings stays null until settings() is
         * called.
         */
        public AdItemBuilder() {
            this.adClientType = AdClientType.IMA;
        }

        public AdItemBuilder settings(@NonNull AdSettings settings) {
            this.settings = settings;
            return this;
        }
    }

}
