// Stand-in for Branch's BranchEvent (minified name): f adds a custom property, g logs; records nothing.
package mg;

import android.content.Context;

public class c_2 {

    public c_2(String name) {
    }

    public c_2 f(String key, String value) {
        return this;
    }

    public void g(Context context) {
    }
}
