/*
 * Wraps one private SharedPreferences file in static getters and setters for onboarding and
 * language settings, with the key names exposed as public fields. init must run before any other
 * call, because every method reads the static prefs field, which stays null until then. Each
 * setter opens a new editor and commits with apply. apply updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.welnotia.sketchandtrace.aisketch;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    static SharedPreferences.Editor editor;
    static SharedPreferences prefs;

    public static final String firstTimeLaunchKey = "IsFirstTimeLaunch";
    public static String languageCodeKey = "language_code";
    public static String languageCodeSnipKey = "language_code_snip";
    public static String guideCompletedKey = "guide_completed";
    public static String languageSelectedKey = "language_selected";
    public static String termsConditionKey = "IS_FIRST_TIME_Team_Condition";

    public static String showCaseKey = "IS_FIRST_TIME_ShowCase";
    public static String showCase1Key = "IS_FIRST_TIME_ShowCase1";
    public static String showCase2Key = "IS_FIRST_TIME_ShowCase2";
    public static String showCase3Key = "IS_FIRST_TIME_ShowCase3";

    /**
     * A missing key reads as false here, whereas getFirstTimeFlag reads it as true.
     */
    public static boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public static boolean isGuideCompleted() {
        return prefs.getBoolean(guideCompletedKey, false);
    }

    /**
     * When nothing has been stored, the defaults are the display name English and the code en.
     */
    public static String getLanguageCode() {
        return prefs.getString(languageCodeKey, "English");
    }

    public static String getLanguageCodeSnip() {
        return prefs.getString(languageCodeSnipKey, "en");
    }

    public static boolean isLanguageSelected() {
        return prefs.getBoolean(languageSelectedKey, false);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * TermActivity and TracePaperActivity each call this in onCreate. A repeat call rebinds both
     * fields to the same named file and keeps its data.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("MySharedPref123", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Treats an unset key as a first run: it returns true until the key is stored as false.
     */
    public static boolean getFirstTimeFlag(String key) {
        return prefs.getBoolean(key, true);
    }

    public static void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Performs the same write as setFlag, with the arguments in the other order.
     */
    public static void setFlagByKey(boolean value, String key) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setGuideCompleted(boolean value) {
        prefs.edit().putBoolean(guideCompletedKey, value).apply();
    }

    public static void setLanguageCode(String value) {
        prefs.edit().putString(languageCodeKey, value).apply();
    }

    public static void setLanguageCodeSnip(String value) {
        prefs.edit().putString(languageCodeSnipKey, value).apply();
    }

    public static void setLanguageSelected(boolean value) {
        prefs.edit().putBoolean(languageSelectedKey, value).apply();
    }

    public static void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
