/*
 * Abstract base that hands its type code straight to AbstractJsonContext.
 */
package json.path;

import jsoncore.AbstractJsonContext;

public abstract class AbstractPathNode extends AbstractJsonContext {
    protected AbstractPathNode(int type) {
        super(type);
    }
}
