/*
 * Holds a consent string and checks it once, in the constructor. The string must be non-empty and
 * use only base64url characters, and its first character must map to a known version. The getters
 * return the stored results; a string that fails the checks is still kept as given.
 */
package app.consent;

import androidx.annotation.NonNull;

import logging.Logger;

public class TcfConsent {
    @NonNull
    private String consentString;
    @NonNull
    private TcfVersion version = TcfVersion.TCF_VERSION_UNKNOWN;
    /**
     * Starts true; only the constructor's checks clear it.
     */
    private boolean valid = true;

    public TcfConsent(@NonNull String consentString) {
        //Valid TCF strings are base64url encoded so they just contain characters [a-z] [0-9] - _ and .
        char[]cts = consentString.toLowerCase().toCharArray();
        String valid_characters = "abcdefghijklmnopqrstuvwxyz0123456789-_.";
        for (char ch : cts) {
            if (!valid_characters.contains(ch + "")) {
                Logger.getInstance().warning("TCF string \""+consentString+"\"" + "  is invalid and will not be sent! " +
                        "An valid IAB consent string must be encoded in base64url without padding.");
                this.valid = false;
                // One bad character is enough, so the scan stops after the first warning.
                break;
            }
        }
        // An empty string passes the loop above, so it is rejected here; this also stops the
        // version check from reading ctss[0] of an empty array.
        if (consentString.length() == 0) {
            this.valid = false;
        }

        this.consentString = consentString;

        //Check TCF version
        if (this.valid) {
            char[]ctss = consentString.toCharArray();
            // This is the offset from 'A' (65): a first character of 'B' gives 1 and 'C' gives 2,
            // while a lowercase 'b' gives 33, which maps to unknown and makes the string invalid.
            int step1 = ctss[0] - 65;
            this.version = TcfVersion.fromNumber(step1);
            if (this.version == TcfVersion.TCF_VERSION_UNKNOWN) {
                this.valid = false;
            }
        }
    }

    @NonNull
    public String getConsentString() {
        return consentString;
    }

    @NonNull
    public TcfVersion getVersion() {
        return version;
    }

    public boolean isValid() {
        return valid;
    }

    public enum TcfVersion {
        TCF_VERSION_1(1),
        TCF_VERSION_2(2),
        TCF_VERSION_UNKNOWN(-1);

        private int number;

        TcfVersion(int number){
            this.number = number;
        }

        /**
         * Only 1 and 2 are recognised; any other value yields TCF_VERSION_UNKNOWN.
         */
        static TcfVersion fromNumber(int intValue) {
            switch (intValue) {
            case 1:
                return TCF_VERSION_1;
            case 2:
                return TCF_VERSION_2;
            default:
                return TCF_VERSION_UNKNOWN;
            }
        }

        public int getNumber() {
            return number;
        }
    }
}
