/*
 * Parses one companion element of a VAST document into a creative: identifiers and pixel sizes
 * from its attributes, tracking events, click-through and click-tracking URLs, ad parameters, and
 * the first static, HTML or iframe resource beneath it. All parsing happens in the constructor.
 * Afterwards, only the creative type and the static resource are exposed through getters.
 */
package ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompanionAd extends VastCreative {
    @Nullable
    private String id;

    @Nullable
    private String adSlotId;

    /**
     * A value of -1 marks an absent or unparsable attribute; the same applies to height,
     * assetWidth and assetHeight below.
     */
    private int width = -1;

    private int height = -1;

    private int assetWidth = -1;

    private int assetHeight = -1;

    @Nullable
    private String adParameters;

    @Nullable
    private String staticResource;

    @Nullable
    private String creativeType;

    @Nullable
    private String htmlResource;

    @Nullable
    private String iframeResource;

    public CompanionAd(@NonNull Node node) throws XPathExpressionException {
        // The superclass receives the companion's parent node, not the companion element itself.
        super(node.getParentNode());
        int i;

        this.id = VastXmlUtils.getAttribute(node, "id");
        this.adSlotId = VastXmlUtils.getAttribute(node, "adSlotID");

        // The descendant search finds Tracking elements at any depth under this companion; each
        // one becomes a TrackingEvent appended to the inherited list in document order.
        NodeList trackingEvents = VastXmlUtils.evaluateNodes(node, ".//Tracking");

        for (i = 0; i < trackingEvents.getLength(); i++) {
            trackings.add(new TrackingEvent(trackingEvents.item(i)));
        }

        // A value like "300px" makes Integer.parseInt throw, the exception is swallowed, and width
        // stays -1.
        try {
            String widthString = VastXmlUtils.getAttribute(node, "width");
            if (widthString != null) {
                this.width = Integer.parseInt(widthString);
            }

        } catch (Exception e) {
            // do nothing
        }

        try {
            String heightString = VastXmlUtils.getAttribute(node, "height");
            if (heightString != null) {
                this.height = Integer.parseInt(heightString);
            }

        } catch (Exception e) {
            // do nothing
        }

        try {
            String assetWidthString = VastXmlUtils.getAttribute(node, "assetWidth");
            if (assetWidthString != null) {
                this.assetWidth = Integer.parseInt(assetWidthString);
            }
        } catch (Exception e) {
            // do nothing
        }

        try {
            String assetHeightString = VastXmlUtils.getAttribute(node, "assetHeight");
            if (assetHeightString != null) {
                this.assetHeight = Integer.parseInt(assetHeightString);
            }
        } catch (Exception e) {
            // do nothing
        }

        String[] companionClickThroughs = VastXmlUtils.getElementValues(node, "CompanionClickThrough");

        // Only the first click-through value is kept; when there is none, the inherited
        // clickThrough field is left unchanged.
        if (companionClickThroughs.length > 0) {
            this.clickThrough = companionClickThroughs[0];
        }

        // Every click-tracking value is appended, duplicates included.
        this.clickTrackings.addAll(Arrays.asList(VastXmlUtils.getElementValues(node, "CompanionClickTracking")));

        String[] adParametersArr = VastXmlUtils.getElementValues(node, "AdParameters");

        if (adParametersArr.length > 0) {
            this.adParameters = adParametersArr[0];
        }

        // Each resource search below matches descendants at any depth and uses only the first
        // match, with its text trimmed; a missing element leaves the field null.
        XPath xpath = XPathFactory.newInstance().newXPath();

        XPathExpression expr = xpath.compile(".//StaticResource");
        NodeList nl = (NodeList) expr.evaluate(node, XPathConstants.NODESET);

        if (nl.getLength() > 0) {
            this.staticResource = nl.item(0).getTextContent().trim();
            // The creative type is read from that same first StaticResource element, so it stays
            // null whenever there is no static resource.
            this.creativeType = VastXmlUtils.getAttribute(nl.item(0), "creativeType");
        }

        expr = xpath.compile(".//HTMLResource");
        nl = (NodeList) expr.evaluate(node, XPathConstants.NODESET);

        if (nl.getLength() > 0) {
            this.htmlResource = nl.item(0).getTextContent().trim();
        }

        expr = xpath.compile(".//IframeResource");
        nl = (NodeList) expr.evaluate(node, XPathConstants.NODESET);

        if (nl.getLength() > 0) {
            this.iframeResource = nl.item(0).getTextContent().trim();
        }
    }

    @Nullable
    public String getCreativeType() {
        return creativeType;
    }

    @Nullable
    public String getStaticResource() {
        return staticResource;
    }
}
