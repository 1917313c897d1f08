/*
 * Holds two custom permission name strings, each prefixed with the app's package name.
 */
package com.priredor.hexin;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.priredor.hexin.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.priredor.hexin.permission.MIPUSH_RECEIVE";
    }

}
