/*
 * Stand-in for ARouter's Postcard, written for this project (see launcher/ARouter.java): the
 * extras for one route, and the navigation that starts its activity.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

public final class Postcard {
    private final Context application;
    private final String path;
    private final Class<?> destination;
    private final Intent intent = new Intent();

    public Postcard(Context application, String path, Class<?> destination) {
        this.application = application;
        this.path = path;
        this.destination = destination;
    }

    public Postcard withString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    /**
     * Runs no interceptors and treats every route as an activity, returning null, whereas real
     * ARouter runs interceptors and returns fragment or provider instances for such routes.
     */
    public Object navigation(Context context) {
        if (destination == null) {
            Log.w("ARouter", "There's no route matched: " + path);
            return null;
        }
        Context from = context == null ? application : context;
        intent.setClass(from, destination);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        return null;
    }

    public void navigation(Activity activity, int requestCode) {
        if (destination == null) {
            Log.w("ARouter", "There's no route matched: " + path);
            return;
        }
        intent.setClass(activity, destination);
        activity.startActivityForResult(intent, requestCode);
    }
}
