/*
 * Picks one media file from a list for playback, using the device's network type to choose between
 * two bitrate-based scans and two area-based fallbacks. The constructor puts the list into the
 * reverse of MediaFile's natural order once. selectMediaFile then relies on that order and can be
 * called repeatedly. It returns null when the list is empty or no entry reports itself supported.
 */
package ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AdSdk;
import app.device.DeviceState;

import java.util.Collections;
import java.util.List;

public class MediaFileSelector {

    private List<MediaFile> mediaFiles;

    /**
     * The passed list itself is sorted in place and kept, so the caller sees the new order too.
     */
    public MediaFileSelector(@NonNull List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
        Collections.sort(mediaFiles);
        Collections.reverse(this.mediaFiles);
    }

    @Nullable
    public MediaFile selectMediaFile() {

        MediaFile selected = null;
        boolean large = false;
        int network = getNetworkType();

        // Network types 0 to 3 take the large path; any other value takes the capped path.
        if (network == 1 || network == 2 || network == 3 || network == 0) {
            large = true;
        }

        if (large) {
            int len = mediaFiles.size();
            // Scans from the end of the list; the first entry is not checked here
            for (int i = len - 1; i > 0; i--) {
                MediaFile mediaFile = mediaFiles.get(i);
                if (mediaFile.getBitrate() != -1 && mediaFile.isSupported()) {
                    selected = mediaFiles.get(i);
                    break;
                }
            }
        } else {
            // Bitrate cap for the capped path, raised in TV mode.
            int MAX_SD_SIZE = 1500;
            if (AdSdk.isTvMode()) {
                MAX_SD_SIZE = 5000;
            }
            int len = mediaFiles.size();
            // Each supported file with a known bitrate (not -1) replaces the choice, and the scan
            // stops at the first one at or under the cap. With bitrates 3000, 2000, 1200 in list
            // order and a cap of 1500, 1200 is chosen; with only 3000 and 2000, the last one seen,
            // 2000, remains.
            for (int i = 0; i < len; i++) {
                MediaFile mediaFile = mediaFiles.get(i);
                if (mediaFile.getBitrate() != -1 && mediaFile.isSupported()) {
                    selected = mediaFiles.get(i);
                    if (selected.getBitrate() <= MAX_SD_SIZE) {
                        break;
                    }
                }
            }
        }

        // Fall back to the supported file with the smallest or largest area
        if (selected == null) {
            // -1 marks that no area has been taken yet, so the first supported file always wins;
            // the strict comparisons keep the earliest of equal areas.
            float selectedArea = -1.0F;
            if (large) {
                int len = mediaFiles.size();
                for (int i = 0; i < len; i++) {
                    MediaFile mediaFile = mediaFiles.get(i);
                    if (!mediaFile.isSupported()) {
                        continue;
                    }
                    float area = mediaFile.getWidth() * mediaFile.getHeight();
                    if (area < selectedArea || selectedArea == -1.0F) {
                        selected = mediaFile;
                        selectedArea = area;
                    }
                }
            } else {
                int len = mediaFiles.size();
                for (int i = 0; i < len; i++) {
                    MediaFile mediaFile = mediaFiles.get(i);
                    if (!mediaFile.isSupported()) {
                        continue;
                    }
                    float area = mediaFile.getWidth() * mediaFile.getHeight();
                    if (area > selectedArea || selectedArea == -1.0F) {
                        selected = mediaFile;
                        selectedArea = area;
                    }
                }
            }
        }
        return selected;
    }

    /**
     * Protected, so a subclass can override it and supply another network type.
     */
    protected int getNetworkType() {
        return DeviceState.getInstance().getNetworkType();
    }
}
