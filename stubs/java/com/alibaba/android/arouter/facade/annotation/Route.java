/*
 * Stand-in for ARouter's @Route, written for this project: the real ARouter finds its route tables
 * by reading the APK's dex files, which the JVM host has none of. Kept at run time, so that the
 * stand-in ARouter reads it from the declared activities.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /**
     * Only path; the real one also has group and priority.
     */
    String path();
}
