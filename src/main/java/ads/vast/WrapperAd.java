/*
 * Wraps a DOM node as a VastNode and adds no fields or behaviour beyond the superclass
 * constructor.
 */
package ads.vast;

import androidx.annotation.NonNull;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

public class WrapperAd extends VastNode {
    public WrapperAd(@NonNull Node node) throws XPathExpressionException {
        super(node);
    }
}
