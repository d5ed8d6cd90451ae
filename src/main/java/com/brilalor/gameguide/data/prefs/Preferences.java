/*
 * Persists the server-sent AppSettings as a single JSON string under one key of a private
 * SharedPreferences file, using one shared Gson instance. init must run first, since readSettings
 * and saveSettings both dereference the static sPrefs it sets.
 */
package com.brilalor.gameguide.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilalor.gameguide.model.AppSettings;
import com.google.gson.Gson;

/**
 * Keeps the app settings in SharedPreferences, as JSON.
 */
public class Preferences {

    private static final String PREFS_NAME = "preferences";
    private static final String KEY_APP_SETTINGS = "app_settings";

    private static final Gson sGson = new Gson();
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when none were saved.
     */
    public static AppSettings readSettings() {
        return sGson.fromJson(sPrefs.getString(KEY_APP_SETTINGS, null), AppSettings.class);
    }

    public static void saveSettings(AppSettings settings) {
        // apply commits the change in memory at once and writes it to disk in the background.
        sPrefs.edit().putString(KEY_APP_SETTINGS, sGson.toJson(settings)).apply();
    }
}
