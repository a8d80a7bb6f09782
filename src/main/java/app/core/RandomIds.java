/*
 * Gives one static call for new ids, passing the bounds 10000000 and 100000000 to c_2.b.d.
 */
package app.core;

import lh.c_2;

/** Random id helpers. */
public final class RandomIds {
    public static final RandomIds INSTANCE = new RandomIds();

    private RandomIds() {}

    public static final int nextRandomId() {
        return c_2.b.d(10000000, 100000000);
    }
}
