/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.selratra.android_isalon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selratra.android_isalon.permission.C2D_MESSAGE";
    }
}
