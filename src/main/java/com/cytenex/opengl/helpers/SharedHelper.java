/*
 * Keeps the user's language id in a private preferences file and hands out one shared instance.
 * init must run before I(), which throws until then.
 */
package com.cytenex.opengl.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences: the language id (1 Russian, 2 Hebrew, 3 English).
 */
public class SharedHelper {
    private static final String PREFS = "settings";
    private static final String LANGUAGE_ID = "language_id";
    /** English, a language the database holds, until a choice is saved. */
    private static final int DEFAULT_LANGUAGE = 3;

    /**
     * Set by init and replaced on each later call. Tests also build their own instances over the
     * same preferences file.
     */
    private static SharedHelper _instance;
    private final SharedPreferences _prefs;

    public static void init(Context context) {
        _instance = new SharedHelper(context);
    }

    public static SharedHelper I() {
        if (_instance == null)
            throw new IllegalStateException("SharedHelper was not inited");
        return _instance;
    }

    public SharedHelper(Context context) {
        // The application context is used so the instance does not hold on to an activity.
        _prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getLanguageId() {
        // Gives 3 until saveLanguageId has stored a value.
        return _prefs.getInt(LANGUAGE_ID, DEFAULT_LANGUAGE);
    }

    public void saveLanguageId(int id) {
        // apply writes to disk in the background but updates the in-memory map at once, so a
        // getLanguageId right after returns the new id.
        _prefs.edit().putInt(LANGUAGE_ID, id).apply();
    }
}
