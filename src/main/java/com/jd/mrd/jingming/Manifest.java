/*
 * Holds the app's custom permission name strings as constants, grouped under a nested permission
 * class.
 */
package com.jd.mrd.jingming;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.jd.mrd.jingming.permission.JPUSH_MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE="com.jd.mrd.jingming.permission.MIPUSH_RECEIVE";
    }
}
