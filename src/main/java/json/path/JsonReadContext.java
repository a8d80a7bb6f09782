/*
 * Read-side context in a chain of nested JSON contexts, linked to its parent and keeping a
 * position, a count and an optional name. Its toString renders the context as one path step: type
 * 0 gives "/", type 1 gives "[index]", type 2 gives "{"name"}" or "{?}", and any other type gives
 * an empty string.
 */
package json.path;

import textutil.StringEscapes;

import jsoncore.JsonStreamContext;

public final class JsonReadContext extends JsonStreamContext {
    protected int _count;
    protected int _position;
    protected String _name;
    protected JsonReadContext _child = null;
    protected final JsonReadContext _parent;

    public JsonReadContext(JsonReadContext parent, int type, int position, int count) {
        this._type = type;
        this._parent = parent;
        this._position = position;
        this._count = count;
        // An index of -1 marks a context in which no entry has been read yet.
        this._index = -1;
    }

    @Override // jsoncore.JsonStreamContext
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        int i = this._type;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    sb.append('{');
                    if (this._name != null) {
                        sb.append('\"');
                        // The name is escaped before it is quoted, so quotes inside it cannot
                        // break the rendered step.
                        StringEscapes.appendEscaped(sb, this._name);
                        sb.append('\"');
                    } else {
                        sb.append('?');
                    }
                    sb.append('}');
                }
            } else {
                sb.append('[');
                // For example, an array context whose current index is 3 renders as "[3]".
                sb.append(getCurrentIndex());
                sb.append(']');
            }
        } else {
            sb.append("/");
        }
        return sb.toString();
    }

    public static JsonReadContext createRoot(int position, int count) {
        return new JsonReadContext(null, 0, position, count);
    }
}
