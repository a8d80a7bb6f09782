/*
 * Holds the values shared by parsed creatives: a numeric id, a click-through URL, click-tracking
 * URLs, tracking events and universal ad ids. The node constructor reads only the id attribute and
 * the UniversalAdId children, while subclasses such as VastLinear fill the click and tracking
 * lists.
 */
package ads.vast;

import java.util.ArrayList;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class VastCreative {
    /**
     * Stays -1 when the id attribute is missing or not a valid integer, because parse errors are
     * swallowed below.
     */
    protected int creativeId = -1;
    protected String clickThrough;
    protected ArrayList<TrackingEvent> trackings = new ArrayList<>();
    protected ArrayList<String> clickTrackings = new ArrayList<>();
    protected ArrayList<UniversalAdId> universalAdIds = new ArrayList<>();

    VastCreative() {
    }

    public VastCreative(Node node) throws XPathExpressionException {

        try {
            String id = VastXmlUtils.getAttribute(node, "id");
            if (id != null) {
                this.creativeId = Integer.parseInt(id);
            }
        } catch (Exception ignored) {
        }
        NodeList uIdNodes = VastXmlUtils.selectNodes(node, "./UniversalAdId");
        ArrayList<UniversalAdId> universalAdIds = new ArrayList<>();
        for (int i = 0; i < uIdNodes.getLength(); i++) {
            this.universalAdIds.add(new UniversalAdId(uIdNodes.item(i)));
        }

    }


    public String getClickThrough() {
        return clickThrough;
    }


    /**
     * Returns the live list, so changes by callers alter this creative.
     */
    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }


    public ArrayList<TrackingEvent> getTrackings() {
        return trackings;
    }
}
