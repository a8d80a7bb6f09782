/*
 * Represents a wrapper ad node. It reads the VASTAdTagURI value once at construction and carries a
 * mutable depth value that starts at zero and is changed only through setDepth.
 */
package ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

public class VastWrapperAd extends VastNode {
    private final String adTagUri;

    private int depth = 0;

    public VastWrapperAd(@NonNull Node node) throws XPathExpressionException {
        super(node);
        this.adTagUri = VastXmlUtils.getElementValue(node, "VASTAdTagURI");
    }

    public int getDepth() {
        return (depth);
    }

    @Nullable
    public String getAdTagUri() {
        return adTagUri;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
