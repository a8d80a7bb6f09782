/*
 * Parses a linear creative element into click, tracking, duration, ad-parameter and skip-offset
 * values plus an array of playable files, then lets MediaFileSelector choose one file. The
 * constructor fills the lists inherited from VastCreative, which reads its id and UniversalAdIds
 * from this element's parent.
 */
package ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastLinear extends VastCreative {
    @NonNull
    MediaFile[] mediaFiles = new MediaFile[]{};
    @Nullable
    private String duration;
    @Nullable
    private String adParameters;
    @Nullable
    private String skipOffset;

    VastLinear() {
    }

    @Nullable
    public MediaFile pickMediaFile() {
        // MediaFileSelector makes the choice, and the result may be null.
        return new MediaFileSelector(Arrays.asList(mediaFiles)).selectMediaFile();
    }

    public VastLinear(@NonNull Node node) throws XPathExpressionException {
        // Passes the parent node, so the creative id and UniversalAdId entries come from the
        // enclosing element, not from this one.
        super(node.getParentNode());

        // Only the first ClickThrough value is kept, and later ones are ignored.
        String[] candidates = VastXmlUtils.getAttributes(node, "ClickThrough");
        if (candidates.length > 0) {
            clickThrough = candidates[0];
        }

        // The descendant search collects Tracking elements at any depth below this node.
        NodeList nl = VastXmlUtils.selectNodes(node, ".//Tracking");
        for (int i = 0; i < nl.getLength(); i++) {
            trackings.add(new TrackingEvent(nl.item(i)));
        }

        candidates = VastXmlUtils.getAttributes(node, "ClickTracking");
        // Every ClickTracking value is kept, in document order.
        clickTrackings.addAll(Arrays.asList(candidates));

        candidates = VastXmlUtils.getAttributes(node, "Duration");
        if (candidates.length > 0) {
            duration = candidates[0];
        }

        candidates = VastXmlUtils.getAttributes(node, "AdParameters");
        if (candidates.length > 0) {
            adParameters = candidates[0];
        }

        // Read straight from this element's attributes by the lowercase name skipoffset; the value
        // stays null when that attribute is absent.
        Node tmp = node.getAttributes().getNamedItem("skipoffset");
        if (tmp != null) {
            skipOffset = tmp.getNodeValue();
        }

        nl = VastXmlUtils.selectNodes(node, "./MediaFiles/MediaFile");
        ArrayList<MediaFile> mf = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            MediaFile m = new MediaFile(nl.item(i));
            // Entries with a null or empty URL, or that fail isMediaFile, are dropped.
            if (m.getUrl() != null
                    && m.getUrl().length() > 0
                    && m.isMediaFile()) {
                mf.add(m);
            }
        }

        // some interactive content
        nl = VastXmlUtils.selectNodes(node, "./MediaFiles/InteractiveCreativeFile");
        for (int i = 0; i < nl.getLength(); i++) {
            MediaFile m = new MediaFile(nl.item(i));
            if (m.getUrl() != null
                    && m.getUrl().length() > 0
                    && m.isInteractiveCreativeFile()) {
                mf.add(m);
            }
        }
        // Regular media files come before interactive files in the resulting array.
        mediaFiles = mf.toArray(new MediaFile[]{});
    }

    @Nullable
    public String getAdParameters() {
        return adParameters;
    }

    @Nullable
    public String getDuration() {
        return duration;
    }

    @Nullable
    public String getSkipOffset() {
        return skipOffset;
    }
}
