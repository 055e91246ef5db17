/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.tordabex.sandbox;

/**
 * Manifest.xml 中定义到permission的map
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.tordabex.sandbox.permission.JPUSH_MESSAGE";
    }
}
