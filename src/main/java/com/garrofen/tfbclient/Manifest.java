/*
 * Declares a single string constant holding the fully qualified name of the app's custom
 * permission.
 */
package com.garrofen.tfbclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garrofen.tfbclient.permission.JPUSH_MESSAGE";
    }
}
