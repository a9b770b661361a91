/*
 * One lazily built instance wraps the private "vector_preferences" file of the application
 * context. Getters return the given default when a key is absent, and every setter and remove
 * commits at once.
 */
package com.jaltato.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltato.pr.VectorApplication;

/**
 * The app's shared preferences behind one shared instance.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "vector_preferences";

    private static PreferencesManager instance;

    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so callers racing on the first call still share one instance; it needs
     * VectorApplication.getInstance() to return the application already.
     */
    public static synchronized PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager(VectorApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // setter returns.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
