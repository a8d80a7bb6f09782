/*
 * Holds the package's custom permission name as a nested string constant.
 */
package com.galneno.loop;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galneno.loop.permission.C2D_MESSAGE";
    }
}
