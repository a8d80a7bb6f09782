package thumbnails;

import androidx.constraintlayout.solver.widgets.Rectangle;

import java.util.List;

/**
 * Will parse a vtt thumbnails file and pass on the parsed result through
 * the parseCues static method, which will populate an
 * ArrayList of ThumbnailCue.
 */
public final class VttParser {

    /**
     * Accepts mm:ss or hh:mm:ss with optional fractions. "01:02:03.5" gives 3600 + 120 + 3.5 =
     * 3723.5, and "00:05.250" gives 5.25. A single field throws.
     */
    private static double parseTimestamp(String str) {

        double seconds = 0;
        int currenSeparator = 0;
        String[] values = str.split(":");

        if (values.length == 3) {
            seconds += Double.parseDouble(values[0]) * 3600;
            currenSeparator++;
        }

        seconds += Double.parseDouble(values[currenSeparator]) * 60;
        seconds += Double.parseDouble(values[currenSeparator + 1]);
        return seconds;
    }

    /**
     * Appends one cue per "-->" line to cues. Each pass consumes text through that cue's source,
     * and the loop stops when no arrow remains.
     */
    static void parseCues(String webVttData, String url, List<ThumbnailCue> cues) {
        do {
            int cueIdleIndex = webVttData.indexOf("-->");
            if (cueIdleIndex == -1) {
                break;
            }
            // 10 is '\n'. The start time runs from the previous line break, or the text start, up
            // to the arrow.
            int crCueIndex = webVttData.lastIndexOf(10, cueIdleIndex);
            if (crCueIndex == -1) {
                crCueIndex = 0;
            }
            // A line break must follow the timing line, otherwise the substring call throws.
            int lfCueIndex = webVttData.indexOf(10, cueIdleIndex);

            // cueStart should be something like "00:00:000"
            String cueStart = webVttData.substring(crCueIndex, cueIdleIndex);
            // cueEnd should be something like "00:00:001"
            String cueEnd = webVttData.substring(cueIdleIndex + 3,
                    lfCueIndex);

            cueStart = cueStart.trim();
            cueEnd = cueEnd.trim();
            double start = parseTimestamp(cueStart);
            double end = parseTimestamp(cueEnd);

            // source will look like an image url followed by #xywh=0,0,120,67
            // or possibly only the image url in some cases
            crCueIndex = webVttData.indexOf(10,
                    lfCueIndex + 1);

            if (crCueIndex == -1) {
                crCueIndex = webVttData.length();
            }

            // The source is the single line after the timing line, trimmed.
            String source = webVttData.substring(lfCueIndex, crCueIndex).trim();
            int xywhIndex = source.indexOf("#xywh=");

            if (xywhIndex == -1) {
                // If we arrive here, no rectangle information is available for the current cue
                // Simply add the start and end time with the cue link
                String parsedUrl = source;
                // The source is resolved against the VTT url's folder. For "x/y/t.vtt" and "a.jpg"
                // the result is "x/y/a.jpg".
                lfCueIndex = url.lastIndexOf('/');
                String baseUrl = url.substring(0, lfCueIndex);
                cues.add(new ThumbnailCue(start, end, null, baseUrl + "/" + parsedUrl));
            } else {
                Rectangle r = new Rectangle();
                int xywhEnd = source.indexOf(10, xywhIndex);
                if (xywhEnd == -1) {
                    xywhEnd = source.length();
                }
                // "#xywh=0,0,120,67" gives x 0, y 0, width 120 and height 67. Fewer than four
                // numbers throws.
                String[] values = source.substring(xywhIndex + 6, xywhEnd).split(",");
                r.x = Integer.parseInt(values[0]);
                r.y = Integer.parseInt(values[1]);
                r.width = Integer.parseInt(values[2]);
                r.height = Integer.parseInt(values[3]);
                String parsedUrl = source.substring(0, xywhIndex);
                parsedUrl = parsedUrl.substring(
                        parsedUrl.lastIndexOf(10) + 1, xywhIndex
                ).trim();
                lfCueIndex = url.lastIndexOf('/');
                String baseUrl = url.substring(0, lfCueIndex);
                cues.add(new ThumbnailCue(start, end, r, baseUrl + "/" + parsedUrl));
            }
            // Drops everything through this source, so the next search finds the following arrow.
            webVttData = webVttData.substring(webVttData.indexOf(source) + source.length());
        } while (true);
    }
}
