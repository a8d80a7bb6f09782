/*
 * Write-side context chain for a JSON generator, with type 0 for the root, 1 for arrays and 2 for
 * objects. Each context keeps one child instance and reuses it through reset for every nested
 * array or object it opens, so only one child per parent is live at a time. writeFieldName and
 * writeValue update the pending name and the index and return an int code chosen by the context
 * type and the position; the caller decides what each code means.
 */
package json.path;

import jsoncore.JsonStreamContext;

public class JsonWriteContext extends JsonStreamContext {
    protected JsonWriteContext _child = null;
    protected String _currentName;
    protected final JsonWriteContext _parent;

    protected JsonWriteContext(int type, JsonWriteContext jsonWriteContext) {
        this._type = type;
        this._parent = jsonWriteContext;
        this._index = -1;
    }

    /**
     * Clears the index and name so a reused child starts out like a new one of the given type.
     */
    private final JsonWriteContext reset(int type) {
        this._type = type;
        this._index = -1;
        this._currentName = null;
        return this;
    }

    public static JsonWriteContext createRoot() {
        return new JsonWriteContext(0, null);
    }

    public final JsonWriteContext getParent() {
        return this._parent;
    }

    /**
     * Unlike the read context, the field name is appended without escaping.
     */
    protected final void appendTo(StringBuilder sb) {
        int i = this._type;
        if (i == 2) {
            sb.append('{');
            if (this._currentName != null) {
                sb.append('\"');
                sb.append(this._currentName);
                sb.append('\"');
            } else {
                sb.append('?');
            }
            sb.append('}');
        } else if (i != 1) {
            sb.append("/");
        } else {
            sb.append('[');
            sb.append(getCurrentIndex());
            sb.append(']');
        }
    }

    /**
     * The first call allocates a child; later calls hand back that same object reset to the array
     * type, replacing whatever context it last held.
     */
    public final JsonWriteContext createChildArrayContext() {
        JsonWriteContext jsonWriteContext = this._child;
        if (jsonWriteContext == null) {
            JsonWriteContext jsonWriteContext2 = new JsonWriteContext(1, this);
            this._child = jsonWriteContext2;
            return jsonWriteContext2;
        }
        return jsonWriteContext.reset(1);
    }

    public final JsonWriteContext createChildObjectContext() {
        JsonWriteContext jsonWriteContext = this._child;
        if (jsonWriteContext == null) {
            JsonWriteContext jsonWriteContext2 = new JsonWriteContext(2, this);
            this._child = jsonWriteContext2;
            return jsonWriteContext2;
        }
        return jsonWriteContext.reset(2);
    }

    /**
     * Returns 4 outside an object or when a name is still waiting for its value. Otherwise it
     * stores the name and returns 0 for the first field (index -1) or 1 for later fields.
     */
    public final int writeFieldName(String name) {
        if (this._type != 2) {
            return 4;
        }
        if (this._currentName != null) {
            return 4;
        }
        this._currentName = name;
        return this._index < 0 ? 0 : 1;
    }

    /**
     * Object: returns 5 if no name is pending, else clears the name, advances the index and
     * returns 2. Root: returns 0 for the first value and 3 after that.
     */
    public final int writeValue() {
        int i = this._type;
        if (i == 2) {
            if (this._currentName == null) {
                return 5;
            }
            this._currentName = null;
            this._index++;
            return 2;
        } else if (i != 1) {
            int i2 = this._index + 1;
            this._index = i2;
            if (i2 != 0) {
                return 3;
            }
            return 0;
        } else {
            // Array: the index is read before it is incremented, so the first call (-1 to 0)
            // returns 0 and the second (0 to 1) returns 1.
            int i3 = this._index;
            this._index = i3 + 1;
            return i3 < 0 ? 0 : 1;
        }
    }

    @Override // jsoncore.JsonStreamContext
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        appendTo(sb);
        return sb.toString();
    }
}
