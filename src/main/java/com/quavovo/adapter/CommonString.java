/*
 * Holds shared integer constants, grouped by kind in nested classes.
 */
package com.quavovo.adapter;

public class CommonString {

    public class PermissionCode {
        /**
         * teacher
         */
        public static final int TEACHER = 1;
    }
}
