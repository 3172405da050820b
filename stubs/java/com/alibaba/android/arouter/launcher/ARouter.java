/*
 * Stand-in for ARouter, written for this project: the real one finds its route tables by reading
 * the APK's dex files, which the JVM host has none of. Here init reads the @Route path of every
 * activity the manifest declares.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter instance = new ARouter();
    private static Application application;
    private final Map<String, Class<?>> routes = new HashMap<>();

    public static void init(Application app) {
        application = app;
        instance.routes.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities == null) return;
            for (ActivityInfo info : activities) {
                try {
                    Route route = Class.forName(info.name).getAnnotation(Route.class);
                    if (route != null) instance.routes.put(route.path(), Class.forName(info.name));
                } catch (ClassNotFoundException e) {
                    Log.w("ARouter", "no class " + info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ARouter getInstance() {
        if (application == null) {
            // Throws IllegalStateException, where real ARouter throws its own InitException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public Postcard build(String path) {
        // A null or empty path is not rejected here, unlike real ARouter's build.
        return new Postcard(application, path, routes.get(path));
    }
}
