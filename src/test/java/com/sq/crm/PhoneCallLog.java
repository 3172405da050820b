/*
 * Serves call-log queries for tests from an in-memory list: tests add entries with log, and query
 * returns the duration and date of the matching entries, newest first. Only the first selection
 * argument is used, matched against the number; the uri, projection, selection text and sort order
 * are ignored. Inserts, deletes and updates through the provider change nothing.
 */
package com.sq.crm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's call log for a test (the phone writes an entry when a call ends): number, duration
 * in seconds and start time of each call, newest last; a query by number gives its entries newest
 * first. Set up with Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY).
 */
public class PhoneCallLog extends ContentProvider {
    /**
     * Each entry holds number, duration in seconds and start time, kept in the order they were
     * logged.
     */
    private final List<Object[]> calls = new ArrayList<>();

    /** The phone logs a call that ended. */
    public void log(String number, long durationSeconds, long start) {
        calls.add(new Object[]{number, durationSeconds, start});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE});
        // Walking from the end gives newest first: logging 10 s and then 42 s for one number
        // returns the 42 s row first.
        for (int i = calls.size() - 1; i >= 0; i--) {
            Object[] call = calls.get(i);
            // With no arguments, every entry matches.
            if (args == null || args[0].equals(call[0])) {
                cursor.addRow(new Object[]{call[1], call[2]});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
