/*
 * Static helpers that read and write ad-related settings through Android SharedPreferences, with
 * every call reopening its store from the given Context. There are two stores: the one named by
 * PREFS_NAME holds booleans, ints, longs and strings, while the separate "AdsCounter" store is
 * used only by putCounter and getCounter. Every write goes through commit, so it runs
 * synchronously and returns whether the write reached disk. The getters without a default argument
 * fall back to false, -1 or an empty string when the key is absent.
 */
package com.welnotia.sketchandtrace.aisketch.AdsData;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPrefs {


    /**
     * Public and not final, so reassigning it redirects every non-counter read and write to a
     * different preferences file.
     */
    public static String PREFS_NAME = "AIDRAWADS";


    /**
     * The constructor throws AssertionError, so even a reflective call cannot create an instance.
     */
    private AdsPrefs() {
        throw new AssertionError();
    }

    /**
     * Writes to "AdsCounter", not PREFS_NAME, so a value stored here is visible only to getCounter
     * and never to getInt with the same key.
     */
    public static boolean putCounter(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AdsCounter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt(key, value);
        // commit blocks until the write finishes and returns false if it failed.
        return prefsEditor.commit();
    }

    /**
     * Returns false for a missing key, the same result as a stored false.
     */
    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The -1 default lets callers tell an unset key from a stored 0, unless -1 itself was stored.
     */
    public static long getLong(Context context, String key) {
        return getLongOrDefault(context, key, -1);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * A missing key reads as an empty string.
     */
    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return prefs.getString(key, defaultValue);
    }


    /**
     * Reads from "AdsCounter", the store putCounter writes, so the two must be used as a pair.
     */
    public static int getCounter(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("AdsCounter", Context.MODE_MULTI_PROCESS);
        return prefs.getInt(key, defaultValue);
    }


    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean(key, value);
        // Same synchronous commit as the other writers; the result is false when the write failed.
        return prefsEditor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt(key, value);
        return prefsEditor.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putLong(key, value);
        return prefsEditor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString(key, value);
        return prefsEditor.commit();
    }
}
