/*
 * Callback that reports whether it is inline and receives a node context together with an int.
 */
package json.path;

import jsoncore.JsonNodeContext;

public interface PathVisitor {
    boolean isInline();

    void visit(JsonNodeContext nodeContext, int i);
}
