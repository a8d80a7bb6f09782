/*
 * Static helpers on one companion object cover three jobs: reading the process uid, converting
 * colors between an int and hex text, and picking one item from a media array. The two selection
 * methods follow the same two-pass scan, one over Media and one over PromoLink, and each returns
 * an array holding at most one element.
 */
package utils

import android.graphics.Color
import android.os.Process
import android.util.Log
import io.quasarel.core.net.models.podcast.Media
import io.quasarel.core.net.models.podcast.PromoLink
import app.playback.UriParser
import java.util.regex.Pattern

class Utils {
    companion object {
        /**
         * Read once, when the companion object is first initialised, and returned unchanged after
         * that.
         */
        private val uid = Process.myUid()

        fun getUid(): Int = uid

        fun toHexColor(color: Int): String {
            val alpha = "%02X".format(Color.alpha(color))
            val red   = "%02X".format(Color.red(color))
            val green = "%02X".format(Color.green(color))
            val blue  = "%02X".format(Color.blue(color))

            // Alpha comes first, so opaque red 0xFFFF0000 becomes "#FFFF0000".
            return "#$alpha$red$green$blue";
        }

        fun expandShortHex(colorAsString: String): String {
            // Only an exact three-digit form such as "#1a3" matches and becomes "#11aa33". Input
            // like "#1a3f", or text without '#', is returned as given.
            return if (Pattern.compile("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])").matcher(colorAsString).matches()) {
                colorAsString.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3");
            } else colorAsString;
        }

        // Picks the first media of type 2, otherwise the first media of any other type.
        public fun selectMedia(medias: Array<Media>): Array<Media> {
            var selectedMedia: Media? = null;
            for (media in medias) {
                if (UriParser.mediaType(media) == 2) {
                    selectedMedia = media;
                    break;
                }
            }

            // If the first pass found no type-2 item, every element failed that test. This pass
            // then takes the first element, so an empty result comes only from an empty input.
            if (selectedMedia == null) {
                for (media in medias) {
                    if (UriParser.mediaType(media) != 2) {
                        selectedMedia = media;
                        break;
                    }
                }
            }

            // Logs "null" when nothing was chosen.
            Log.d("Utils", "We take on mediaId: ${selectedMedia?.id}")

            return if (selectedMedia != null) {
                arrayOf(selectedMedia);
            } else {
                arrayOf<Media>();
            }
        }

        // Picks the first media of type 2, otherwise the first media of any other type.
        public fun selectPodcastMedia(medias: Array<PromoLink>): Array<PromoLink> {
            var selectedMedia: PromoLink? = null;
            for (media in medias) {
                if (UriParser.mediaType(media) == 2) {
                    selectedMedia = media;
                    break;
                }
            }

            // Same fallback as in selectMedia, applied to PromoLink items.
            if (selectedMedia == null) {
                for (media in medias) {
                    if (UriParser.mediaType(media) != 2) {
                        selectedMedia = media;
                        break;
                    }
                }
            }

            Log.d("Utils", "We take on mediaId: ${selectedMedia?.id}")

            return if (selectedMedia != null) {
                arrayOf(selectedMedia);
            } else {
                arrayOf<PromoLink>();
            }
        }
    }
}
